// Stand-in for the HuoUnion union SDK, the program that loads this plug-in: only what the plug-in
// calls, plus the setters and the one getter that a host (the example, the tests) needs.
package com.zenrotor.huounion.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zenrotor.huounion.sdk.plugin.IActivityListener;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.util.SDKParams;

public class HuoUnionSDK {
    private static final HuoUnionSDK instance = new HuoUnionSDK();
    private Activity context;
    private SDKParams sdkParams;
    private HuoUnionUserInfo gameRole = new HuoUnionUserInfo("", "", "", 0, 0);
    private IActivityListener activityListener;

    public static HuoUnionSDK getInstance() {
        return instance;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public void setSDKParams(SDKParams sdkParams) {
        this.sdkParams = sdkParams;
    }

    /** The game's current activity, null when there is none. */
    public Activity getContext() {
        return context;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    /** Runs at once on the main thread, else posts to it. */
    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public IActivityListener getActivityListener() {
        return activityListener;
    }

    /** The host forwards its main activity's lifecycle calls to this listener. */
    public void setActivityListener(IActivityListener activityListener) {
        this.activityListener = activityListener;
    }

    /** The last role the game set, an empty one before any. */
    public HuoUnionUserInfo getGameRole() {
        return gameRole;
    }

    public void setGameRole(HuoUnionUserInfo gameRole) {
        this.gameRole = gameRole;
    }
}
