// Stand-in for the union SDK's account result channel: hands each result on to the game by logging it.
package com.zenrotor.huounion.sdk.user;

import com.zenrotor.huounion.sdk.domain.pojo.Mem;
import com.zenrotor.huounion.sdk.util.LogUtils;

public class HuoUnionUserFetcher {

    public static void accountResult(int code, String msg, boolean isAutoLogin) {
        LogUtils.i("accountResult code=" + code + " msg=" + msg + " isAutoLogin=" + isAutoLogin);
    }

    public static void accountSuccess(Mem mem) {
        LogUtils.i("accountSuccess uid=" + mem.uid + " session=" + mem.session);
    }

    public static void onLogoutFinished(int code) {
        LogUtils.i("onLogoutFinished code=" + code);
    }
}
