// Stand-in for the union SDK's payment result channel: hands each result on to the game by logging it.
package com.zenrotor.huounion.sdk.pay;

import com.zenrotor.huounion.sdk.util.LogUtils;

public class HuoUnionPayFetcher {

    public static void onChannelPayResult(int code, String msg) {
        LogUtils.i("onChannelPayResult code=" + code + " msg=" + msg);
    }

    public static void onChannelPaySuccess(String orderId) {
        LogUtils.i("onChannelPaySuccess orderId=" + orderId);
    }
}
