/*
 * Launches mini programs through the WXAPI from static calls made by Unity, with one route
 * carrying payment data and one carrying user and guide parameters. The Activity used to create
 * the API client is captured when StatHelper forwards InitOnActCreate, so that must happen before
 * either route is used. As a back end, it ignores analytics events.
 */
package com.pridarel.api.statistics.stat_domestic;

import android.app.Activity;
import android.util.Log;

import com.ruixue.RuiXueSdk;
import com.ruixue.utils.JSONUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pridarel.api.ApiHelper;
import com.pridarel.api.statistics.StatImpBase;

import java.util.Map;

public class ApiHelperDM extends StatImpBase {
    /**
     * Static so that the static launch helpers can reach it; written only by InitOnActCreate.
     */
    private static Activity mainActivity;
    private static final String TAG = "ApiHelperDM";

    /**
     * bsData must be JSON containing an "ext" object, which supplies the mini program id and page
     * and is also sent on as data. additionalData is not read.
     */
    public static void rx_wxPay(String appId, String bsData, String additionalData) {
        Map<String, Object> map = RuiXueSdk.jsonToMap(bsData);
        Map<String, Object> extMap = (Map<String, Object>) map.get("ext");

        jumpWxPay(appId, extMap);
    }
    /**
     * 跳微信 支付
     * @param extMap
     */
    private static void jumpWxPay(String appId, Map<String, Object> extMap) {
        // Builds the path as wx_page plus a query holding the SDK base URL, the ext map as JSON
        // and the request headers as JSON. The values are concatenated without URL encoding, and
        // the result is launched with type 1.
        String id = (String) extMap.get("wx_ghid");
        String viewId = (String) extMap.get("wx_page");
        String baseUrl = RuiXueSdk.getFirstBaseUrl();

        String header = JSONUtil.toJSONString(ApiHelper.genRuiXueHeader());
        String data = JSONUtil.toJSONString(extMap);

        String params = "?baseUrl=" + baseUrl + "&data=" + data + "&headers=" + header;

        InvokeWxapk(1, appId, id, viewId + params);
    }
    /**
     * Creates an API client for appId on the stored activity and sends a launch request. The type
     * is passed straight to miniprogramType, and id is the mini program's original id.
     */
    public static void InvokeWxapk(int type, String appId, String id, String url){
        IWXAPI api = WXAPIFactory.createWXAPI(mainActivity, appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = id; // 填小程序原始id
        req.path = url;
        //可选打开 开发版，体验版和正式版
        req.miniprogramType = type;
        api.sendReq(req);
    }

    @Override
    public void InitOnActCreate(Activity context) {
        // Stores the activity in the static field instead of calling super, so the inherited
        // context field stays unset.
        mainActivity = context;
    }

    /**
     * 打开小程序
     * @param jsonWxids
     */
    public static void rx_jumpToWXMiniPro(String jsonWxids) {
        Log.i("unity", "rx_jumpToWXMiniPro:" + jsonWxids);
        Map<String, Object> map = RuiXueSdk.jsonToMap(jsonWxids);
        // 原始ID
        String originalId = (String) map.get("original_id");
        // 微信AppId
        String local_app_id = (String) map.get("local_app_id");
        String app_path = (String) map.get("app_path");

        // The query starts with "?&" and appends each value as-is; StringBuilder writes a missing
        // key as the text "null". For example, userid 7, guide_key g and extend x give
        // "?&userid=7&guide_key=g&extend=x".
        String params = new StringBuilder().append("?")
                .append("&userid=").append((String)map.get("userid"))
                .append("&guide_key=").append((String)map.get("guide_key"))
                .append("&extend=").append((String)map.get("extend"))
                .toString();

        Log.i("unity", "rx_jumpToWXMiniPro path:" + app_path + params);

        // Launches with type 0, using local_app_id as the API app id and original_id as the
        // target.
        InvokeWxapk(0, local_app_id, originalId, app_path + params);
    }

    public static void setContext(Activity activity) {}

    @Override
    public void onThirdSdkInited() {

    }
}
