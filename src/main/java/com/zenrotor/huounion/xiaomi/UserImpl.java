package com.zenrotor.huounion.xiaomi;

import android.app.Activity;

import com.zenrotor.huounion.sdk.user.IUser;

/**
 * Xiaomi user channel. Creating it runs the permission gate, which registers MiSDK as the union
 * SDK's activity listener and tells Xiaomi of the main activity once both permissions are granted.
 */
public class UserImpl implements IUser {

    public UserImpl(Activity activity) {
        MiSDK.getInstance().onPermission();
    }

    @Override
    public void login(boolean isAutoLogin) {
        MiSDK.getInstance().login(isAutoLogin);
    }
}
