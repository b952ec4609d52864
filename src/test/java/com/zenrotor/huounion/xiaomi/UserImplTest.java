/*
 * Checks UserImpl's permission gate and how Xiaomi's login answers map to union account results.
 * Creating it with both permissions granted registers MiSDK as listener and hands Xiaomi the main
 * activity. A denial that may be asked again shows a toast and keeps the gate waiting. A denial
 * without a rationale opens the app's settings page. Login checks for an activity and a network
 * before the stub answers. PERMISSIONS, DENIED and grant() are shared with the other tests.
 */
package com.zenrotor.huounion.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.util.PermissionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserImplTest {
    /**
     * The order counts: the first permission requested must be READ_PHONE_STATE. DENIED pairs with
     * these entries by index.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
    private Activity activity;
    private final MiCommplatform mi = MiCommplatform.getInstance();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        HuoUnionSDK.getInstance().setContext(activity);
        // Clears any listener an earlier UserImpl left on the shared instance, so the registration
        // check can pass only through this test's own UserImpl.
        HuoUnionSDK.getInstance().setActivityListener(null);
    }

    /**
     * Grants on the application, so later permission checks from any of its activities pass.
     */
    static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    @Test
    public void withPermissionsCreatingRegistersListenerAndMainActivity() {
        grant();
        new UserImpl(activity);

        assertSame(MiSDK.getInstance(), HuoUnionSDK.getInstance().getActivityListener());
        assertSame(activity, mi.getMainActivity());
    }

    @Test
    public void loginCodeZeroReportsXiaomiAccount() {
        grant();
        // Code 0 with an account comes back as accountSuccess carrying its uid and session.
        mi.setLoginAnswer(0, new MiAccountInfo("10086", "sess-1"));
        new UserImpl(activity).login(true);

        assertEquals("accountSuccess uid=10086 session=sess-1", Logs.last());
    }

    @Test
    public void noActivityFailsGateAndLogin() {
        HuoUnionSDK.getInstance().setContext(null);
        // With no activity, the constructor's gate already fails and logs isAutoLogin=false; the
        // later login logs the true it was given.
        UserImpl user = new UserImpl(null);
        assertEquals("accountResult code=-1 msg=登录失败 isAutoLogin=false", Logs.last());

        user.login(true);
        assertEquals("accountResult code=-1 msg=登录失败 isAutoLogin=true", Logs.last());
    }

    @Test
    public void deniedPermissionsAreAskedAgainUntilGranted() {
        // Without grant(), creating the user asks the activity for permissions.
        new UserImpl(activity);
        assertEquals(PERMISSIONS[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        for (String permission : PERMISSIONS) {
            // A rationale on each permission makes the denial one that can be asked again, so the
            // gate toasts and re-asks rather than registering the main activity.
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        PermissionUtils.onRequestPermissionsResult(PERMISSIONS, DENIED);
        assertEquals("部分权限未获得，重新调起初始化获取授权", ShadowToast.getTextOfLatestToast());
        assertNotSame(activity, mi.getMainActivity());

        grant();
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // A granted answer after the retry completes the gate, which now registers the activity.
        PermissionUtils.onRequestPermissionsResult(PERMISSIONS, granted);
        assertSame(activity, mi.getMainActivity());
    }

    @Test
    public void permissionsDeniedForeverSendUserToSettings() {
        new UserImpl(activity);
        // With no rationale set, the denial counts as final: the settings page opens and the
        // failure is reported.
        PermissionUtils.onRequestPermissionsResult(PERMISSIONS, DENIED);

        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals("onResult code=-1 msg=游戏需要读取手机状态以及SDCard存储权限", Logs.last());
    }

    @Test
    public void noNetworkFailsLogin() {
        grant();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network fails the login with the network message.
        shadowOf(cm).setActiveNetworkInfo(null);
        new UserImpl(activity).login(true);

        assertEquals("accountResult code=-1 msg=网络不给力 isAutoLogin=true", Logs.last());
    }

    @Test
    public void xiaomiLoginAnswersMapToOutcomes() {
        grant();
        UserImpl user = new UserImpl(activity);
        // -18006 gives a toast; -104 and -103 end as logout codes 1 and -1; -12 is logged as it
        // stands. -1 fails with isAutoLogin=false, although login(true) was called.
        mi.setLoginAnswer(-18006, null);
        user.login(false);
        assertEquals("正在启动登录中……", ShadowToast.getTextOfLatestToast());
        mi.setLoginAnswer(-104, null);
        user.login(false);
        assertEquals("onLogoutFinished code=1", Logs.last());
        mi.setLoginAnswer(-103, null);
        user.login(false);
        assertEquals("onLogoutFinished code=-1", Logs.last());
        mi.setLoginAnswer(-12, null);
        user.login(false);
        assertEquals("finishLoginProcess_code:-12", Logs.last());
        mi.setLoginAnswer(-1, null);
        user.login(true);
        assertEquals("accountResult code=-1 msg=登录失败 isAutoLogin=false", Logs.last());
    }
}
