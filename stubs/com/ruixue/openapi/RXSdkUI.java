// Stand-in for the game platform SDK (com.ruixue.*), which no package registry serves; see README.
package com.ruixue.openapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ruixue.RXJSONCallback;
import com.ruixue.RXRequestCallback;
import com.ruixue.RuiXueSdk;
import com.ruixue.callback.RXUICallback;
import com.ruixue.leagl.LegalData;
import com.ruixue.view.UserCenterView;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;

/**
 * The SDK's screens, as plain dialogs.
 */
public class RXSdkUI {
    private static final RXSdkUI instance = new RXSdkUI();

    public static RXSdkUI getInstance() {
        return instance;
    }

    private static void publicCallback(int type, String ui) {
        RuiXueSdkCallback cb = RuiXueSdk.getRuiXueSdkCallback();
        if (cb != null) {
            cb.rxPublicCallback(type, Collections.singletonMap("ui", ui));
        }
    }

    private static LinearLayout column(Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 24, 48, 24);
        return layout;
    }

    private static TextView text(Activity activity, String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        return view;
    }

    /** Shows the title image, the privacy links and a 登录 button that signs in with the custom params. */
    public RXView showLoginUI(final Activity activity, final RXLoginUIModel model, final RXRequestCallback cb) {
        LinearLayout layout = column(activity);
        ImageView title = new ImageView(activity);
        title.setImageResource(model.getTitleResId());
        layout.addView(title);
        for (String[] link : model.getPrivacyLinks()) {
            layout.addView(text(activity, link[0] + "  " + link[1]));
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("账号登录")
                .setView(layout)
                .setCancelable(false)
                .setPositiveButton("登录", (d, w) -> RuiXueSdk.login(activity, model.getCustomParams(), new RXJSONCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        cb.onResponse(jsonObject);
                    }

                    @Override
                    public void onFailed(JSONObject jsonObject) {
                        cb.onResponse(jsonObject);
                    }
                }))
                .create();
        dialog.setOnShowListener(d -> publicCallback(1, "login"));
        dialog.setOnDismissListener(d -> publicCallback(2, "login"));
        dialog.show();
        return new RXView(dialog);
    }

    /** The statement whose code is module. */
    public Dialog statementUI(Activity activity, LegalData legalData, String module) {
        String title = module;
        String content = "未找到该协议";
        if (legalData != null && legalData.list != null) {
            for (LegalData.Statement statement : legalData.list) {
                if (module.equals(statement.code)) {
                    title = statement.title;
                    content = statement.content;
                }
            }
        }
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(content)
                .setPositiveButton("关闭", null).create();
    }

    public Dialog helperCenterUI(Activity activity, Map<String, Object> params, RXUICallback cb) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            text.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
        }
        return new AlertDialog.Builder(activity).setTitle("客服中心").setMessage(text.toString().trim())
                .setPositiveButton("关闭", null).create();
    }

    public RXView userCenterUI(Activity activity, Map<String, Object> params, RXUICallback cb) {
        return new UserCenterView(activity, params, cb);
    }

    /** Name and ID fields; 提交 runs realAuth, 取消 answers onFailed. */
    public Dialog realAuthUI(final Activity activity, Boolean cancelable, final RXJSONCallback cb) {
        LinearLayout layout = column(activity);
        final EditText name = new EditText(activity);
        name.setHint("姓名");
        final EditText idcard = new EditText(activity);
        idcard.setHint("身份证号");
        layout.addView(name);
        layout.addView(idcard);
        boolean canCancel = cancelable == null || cancelable;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("实名认证")
                .setView(layout)
                .setCancelable(canCancel)
                .setPositiveButton("提交", (d, w) -> RuiXueSdk.getApi().realAuth(
                        name.getText().toString(), idcard.getText().toString(), response -> {
                            if (response.optInt("code", -1) == 0) {
                                cb.onSuccess(response);
                            } else {
                                cb.onFailed(response);
                            }
                        }));
        if (canCancel) {
            builder.setNegativeButton("取消", (d, w) -> d.cancel())
                    .setOnCancelListener(d -> cb.onFailed(RuiXueSdk.error(-1, "cancel")));
        }
        return builder.create();
    }
}
