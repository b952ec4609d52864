/*
 * Starts the Xiaomi channel SDK when the proxied Application is created; the attach-base-context
 * and configuration-change hooks do nothing.
 */
package com.zenrotor.huounion.xiaomi;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.plugin.IApplicationListener;

public class MiProxyApplication implements IApplicationListener {
    @Override
    public void onProxyCreate(Application application) {
        // initSDK reads app_id and app_key from these union parameters, and leaves both empty when
        // the parameters are null.
        MiSDK.getInstance().initSDK(HuoUnionSDK.getInstance().getSDKParams(),application);
    }

    @Override
    public void onProxyAttachBaseContext(Application application, Context base) {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {



    }
}
