/*
 * Connects the union SDK to the Xiaomi game center SDK for start-up, login, exit and the main
 * activity's lifecycle. MiProxyApplication calls initSDK at application start. onPermission then
 * registers this singleton as the activity listener and, once phone-state and storage permissions
 * are held, tells Xiaomi the main activity exists. login hands the current activity to miLogin,
 * and the shared onLoginProcessListener maps Xiaomi result codes onto HuoUnionUserFetcher calls. A
 * back press opens Xiaomi's exit dialog, and onDestroy clears PayImpl's static reference before
 * telling Xiaomi the main activity is gone.
 */
package com.zenrotor.huounion.xiaomi;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.app.ToastUtils;
import com.zenrotor.huounion.sdk.domain.pojo.Mem;
import com.zenrotor.huounion.sdk.gson.Gson;
import com.zenrotor.huounion.sdk.plugin.IActivityListener;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;
import com.zenrotor.huounion.sdk.util.LogUtils;
import com.zenrotor.huounion.sdk.util.PermissionUtils;
import com.zenrotor.huounion.sdk.util.PhoneUtil;
import com.zenrotor.huounion.sdk.util.SDKParams;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class MiSDK implements IActivityListener {


    /**
     * Holder idiom: the nested class, and with it the single instance, is initialised on the first
     * getInstance call, and JVM class initialisation makes that happen once even across threads.
     */
    public static class SingletonHolder {
        private static MiSDK instance = new MiSDK();
    }

    public static MiSDK getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 通知小米SDK主Activity已创建
     *
     * @param activity
     */
    private void onActivityCreate(Activity activity) {

        // Called only from onPermission, and only after both permissions have been confirmed as
        // granted.
        LogUtils.e("onMainActivityCreate");
        MiCommplatform.getInstance().onMainActivityCreate(activity);

    }


    /**
     * Below API 28, DisplayCutout and layoutInDisplayCutoutMode do not exist, so the method does
     * nothing there. On newer devices it sets the layout flags at once and logs the cutout
     * geometry later.
     */
    @TargetApi(Build.VERSION_CODES.P)//全屏显示，内容不延伸入刘海区域
    public void getNotchParams(Activity activity) {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            LogUtils.e("刘海屏");

            final Window window = activity.getWindow();

            // Without a window or a decor view there is nothing to configure, so the method
            // returns before any flag is set.
            if (window == null) {
                LogUtils.e("window为空");
                return;

            }

            final View decorView = window.getDecorView();
            if (decorView == null) {
                LogUtils.e("decorView为空");
                return;

            }

            // View.post queues the inset logging on the UI thread until the decor view is
            // attached. The flags below are therefore already applied in this call by the time the
            // root window insets are read.
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    //以下简单介绍了getDisplayCutout() 中各参数含义
                    DisplayCutout displayCutout = decorView.getRootWindowInsets().getDisplayCutout();
                    //竖屏下 手机四边任意一边都可能有刘海屏

                    if (displayCutout == null) {
                        LogUtils.e("displayCutout为空");
                        return;
                    }

                    LogUtils.e("安全区域距离屏幕左边的距离 SafeInsetLeft:" + displayCutout.getSafeInsetLeft());
                    LogUtils.e("安全区域距离屏幕右部的距离 SafeInsetRight:" + displayCutout.getSafeInsetRight());
                    LogUtils.e("安全区域距离屏幕顶部的距离 SafeInsetTop:" + displayCutout.getSafeInsetTop());
                    LogUtils.e("安全区域距离屏幕底部的距离 SafeInsetBottom:" + displayCutout.getSafeInsetBottom());


                    //boundingRects 安全侵入区域
                    List<Rect> rects = displayCutout.getBoundingRects();
                    // getDisplayCutout gives null when there is no cutout, which the check above
                    // handles. An empty bounding-rect list is logged as no notch, and each rect is
                    // logged as it is.
                    if (rects.size() == 0) {
                        LogUtils.e("不是刘海屏");
                    } else {
                        LogUtils.e("刘海屏数量:" + rects.size());
                        for (Rect rect : rects) {
                            LogUtils.e("刘海屏区域：" + rect);
                        }
                    }


                }
            });


/**
 * 设置全屏 显示的内容不包含刘海屏
 */
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            // The cutout mode only takes effect because the modified attributes are written back
            // with setAttributes.
            WindowManager.LayoutParams layoutParams = window.getAttributes();
// 显示的内容不侵入到刘海屏区域
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            window.setAttributes(layoutParams);


        }

    }


    /**
     * When there are no parameters, empty strings go to MiAppInfo as app id and key. Init's
     * outcome reaches the union layer only through finishInitProcess. An exception thrown by Init
     * itself is logged and reports nothing.
     */
    public void initSDK(SDKParams sdkParams, final Application application) {

        String xmAppId = "";
        String xmAppKey = "";
        LogUtils.e("paras=" + new Gson().toJson(sdkParams));
        if (sdkParams != null) {
            xmAppId = sdkParams.getString("app_id");
            xmAppKey = sdkParams.getString("app_key");

        }
        try {

            MiAppInfo miAppInfo = new MiAppInfo();
            miAppInfo.setAppId(xmAppId);
            miAppInfo.setAppKey(xmAppKey);
            MiCommplatform.Init(application, miAppInfo, new OnInitProcessListener() {

                @Override
                public void finishInitProcess(List<String> permissions, int code) {
                    // The Xiaomi code is only logged; HuoUnionAppFetcher receives 1 whatever its
                    // value.
                    LogUtils.e("xiaomi init code:" + code);

                    HuoUnionAppFetcher.onResult(1, "初始化成功");

                }

                @Override
                public void onMiSplashEnd() {
                    LogUtils.e("onMiSplashEnd");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("error initSDK", e);
        }
    }

    /**
     * Fails at once through accountResult(-1), passing isAutoLogin along, when there is no current
     * activity or no network. Otherwise the outcome arrives later in onLoginProcessListener, which
     * does not see isAutoLogin.
     */
    public void login(boolean isAutoLogin) {
        LogUtils.e("huounion xiaomi login");

        Activity currentActivity = HuoUnionSDK.getInstance().getContext();
        if (currentActivity == null) {
            LogUtils.e("登录失败");
            HuoUnionUserFetcher.accountResult(-1, "登录失败", isAutoLogin);
            return;
        }
        if (!PhoneUtil.isNetworkAvailable()) {
            LogUtils.e("网络不给力");
            HuoUnionUserFetcher.accountResult(-1, "网络不给力", isAutoLogin);
            return;
        }
        try {
            LogUtils.e("MiCommplatform.getInstance().miLogin");
            MiCommplatform.getInstance().miLogin(currentActivity, onLoginProcessListener);
        } catch (Exception e) {
            e.printStackTrace();
            HuoUnionUserFetcher.accountResult(-1, "登录失败", isAutoLogin);
        }


    }


    /**
     * A single listener instance is shared by every login call, so it cannot tell which call it
     * answers. This is why its default branch always reports isAutoLogin as false.
     */
    private OnLoginProcessListener onLoginProcessListener = new OnLoginProcessListener() {

        @Override
        public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
            LogUtils.e("finishLoginProcess_code:" + code);
            switch (code) {
                //登录成功
                case 0:
                    // accountInfo is read only for code 0; no other branch touches it.
                    String uid = accountInfo.getUid();
                    String sessionID = accountInfo.getSessionId();
                    HuoUnionUserFetcher.accountSuccess(new Mem(uid + "", sessionID));
                    break;
                //登录取消
                case -12:
                    // Cancellation sends nothing back, so no accountResult follows a cancelled
                    // login.
                    break;
                //登录正在进行中
                case -18006:
                    // The toast goes through runOnMainThread, so it is shown on the main thread
                    // whatever thread delivers this callback.
                    HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show("正在启动登录中……");
                        }
                    });
                    break;
                // Codes -104, -50 and -103 are routed to the logout result instead of a login
                // result. The first two report 1 and -103 reports -1.
                case -104:
                case -50:
                    HuoUnionUserFetcher.onLogoutFinished(1);
                    break;
                case -103:
                    HuoUnionUserFetcher.onLogoutFinished(-1);
                    break;
                default:
                    LogUtils.e("finishLoginProcess error: " + code);
                    HuoUnionUserFetcher.accountResult(-1, "登录失败", false);
                    break;
            }
        }
    };


    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Drops the reference that each PayImpl constructor stores, so no payment object stays
        // reachable through PayImpl.currentPay after destruction.
        PayImpl.currentPay = null;
        //通知小米SDK主Activity已销毁
        MiCommplatform.getInstance().onMainActivityDestory();
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public boolean onBackPressed() {
        // Without a current activity the exit dialog cannot be hosted, and false is returned.
        // Otherwise true is returned as soon as Xiaomi's exit flow starts, before the user has
        // answered it.
        Activity activity = HuoUnionSDK.getInstance().getContext();
        if (activity == null) {
            return false;
        }
        MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                // onExistResult gets true only for code 10001; every other code gives false.
                HuoUnionAppFetcher.onExistResult(code == 10001);
            }
        });

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only logged; onPermission learns permission results from its FullCallback instead.
        LogUtils.i("onRequestPermissionsResult requestCode=" + requestCode);
    }


    /**
     * 权限申请
     */
    void onPermission() {

        // Registers this instance for activity callbacks before any check; each retry through
        // onPermission registers the same instance again.
        HuoUnionSDK.getInstance().setActivityListener(this);

        final Activity mainActivity = HuoUnionSDK.getInstance().getContext();

        // With no activity there is nothing to attach Xiaomi to, so this is reported as a failed
        // login with isAutoLogin false.
        if (mainActivity == null) {
            HuoUnionUserFetcher.accountResult(-1, "登录失败", false);
            return;
        }
        // 先检测是否授权
        if (PermissionUtils.isGranted(
                Manifest.permission.READ_PHONE_STATE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // 已经授权
            onActivityCreate(mainActivity);
            // This return is the only exit of the retry loop that reaches onActivityCreate.
            return;
        }
        //没有授权，编写申请权限代码
        // Build.VERSION_CODES.M 6.0 android API 23
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23, permissions are granted at install time and cannot be requested at
            // runtime, so the user is sent to the app's settings page instead.
            HuoUnionAppFetcher.onResult(-1, "游戏需要读取手机状态以及SDCard存储权限");
            PermissionUtils.launchAppDetailsSettings();
            return;
        }
        // A grant calls onPermission again, which re-checks and reaches onActivityCreate. A denial
        // shows a toast and requests again, until both are granted; a permanent denial sends the
        // user to the app's settings page instead, as above.
        PermissionUtils.permission(
                Manifest.permission.READ_PHONE_STATE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE)
                // 添加权限状态的监听， 可帮助判断成功逻辑
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        LogUtils.i("huounion xiaomi 所有权限均已获得");
                        // 所有请求的权限全部授权时回调，重新检测后继续
                        onPermission();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        LogUtils.i("huounion xiaomi部分权限未获得");
                        if (!permissionsDeniedForever.isEmpty()) {
                            // 被永久拒绝时不能再申请，引导到设置页
                            HuoUnionAppFetcher.onResult(-1, "游戏需要读取手机状态以及SDCard存储权限");
                            PermissionUtils.launchAppDetailsSettings();
                            return;
                        }
                        // 有权限被拒绝时回调，重新申请
                        Toast.makeText(mainActivity, "部分权限未获得，重新调起初始化获取授权", Toast.LENGTH_SHORT).show();
                        // Retrying from the top checks again first, so permissions granted in the
                        // meantime end the loop without another request.
                        onPermission();

                    }


                })
                // 发起请求
                .request();
    }
}
