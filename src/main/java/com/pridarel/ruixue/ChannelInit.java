/*
 * Keeps callbacks from registOnSdkInit and calls each in registration order whenever onRxSdkInited
 * runs; the list is never cleared, and isInited is not set here.
 */
package com.pridarel.ruixue;

import java.util.ArrayList;
import java.util.List;

public class ChannelInit {
    public static boolean isInited = false;
    private static List<RxSdkInitCallBack> callBackList = new ArrayList<>();
    public static void registOnSdkInit(RxSdkInitCallBack callBack) {
        callBackList.add(callBack);
    }
    public static void onRxSdkInited() {
        for(int i = 0; i < callBackList.size(); ++i) {
            callBackList.get(i).onRxSdkInited();
        }
    }

    public interface RxSdkInitCallBack {
        void onRxSdkInited();
    }
}
