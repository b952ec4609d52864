// Stand-in for the union SDK's logger, on android.util.Log.
package com.zenrotor.huounion.sdk.util;

import android.util.Log;

public class LogUtils {
    public static final String TAG = "HuoUnion";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
