// Stand-in for the union SDK's app result channel: hands each result on to the game by logging it.
package com.zenrotor.huounion.sdk.app;

import com.zenrotor.huounion.sdk.util.LogUtils;

public class HuoUnionAppFetcher {

    public static void onResult(int code, String msg) {
        LogUtils.i("onResult code=" + code + " msg=" + msg);
    }

    public static void onExistResult(boolean exit) {
        LogUtils.i("onExistResult exit=" + exit);
    }
}
