// Stand-in for Xiaomi's game-center SDK, a sign-in and billing service: it answers each call at once
// on the listener given, with the answer a test set, and keeps what it was last given.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;

public class MiCommplatform {
    private static final MiCommplatform instance = new MiCommplatform();
    private static MiAppInfo appInfo;
    private Activity mainActivity;
    private MiBuyInfo buyInfo;
    private int loginCode = -1;
    private MiAccountInfo account;
    private int payCode = -1;
    private int exitCode = 10001;

    public static MiCommplatform getInstance() {
        return instance;
    }

    public static void Init(Context context, MiAppInfo miAppInfo, OnInitProcessListener listener) {
        appInfo = miAppInfo;
        listener.finishInitProcess(new ArrayList<String>(), 0);
    }

    public void onMainActivityCreate(Activity activity) {
        mainActivity = activity;
    }

    public void onMainActivityDestory() {
        mainActivity = null;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        listener.finishLoginProcess(loginCode, account);
    }

    /** Answers unpaid unless a test set another code. */
    public void miUniPay(Activity activity, MiBuyInfo miBuyInfo, OnPayProcessListener listener) {
        buyInfo = miBuyInfo;
        listener.finishPayProcess(payCode);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(exitCode);
    }

    public void setLoginAnswer(int code, MiAccountInfo account) {
        this.loginCode = code;
        this.account = account;
    }

    public void setPayAnswer(int code) {
        this.payCode = code;
    }

    public void setExitAnswer(int code) {
        this.exitCode = code;
    }

    public MiAppInfo getAppInfo() {
        return appInfo;
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

    public MiBuyInfo getBuyInfo() {
        return buyInfo;
    }
}
