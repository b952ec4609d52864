/*
 * Runs the whole channel once, as host and game would, printing every union log line to standard
 * output. The order is needed: params before the proxy init reads them, the context before
 * anything that toasts or shows a dialog, and the grant before UserImpl so that its gate registers
 * the listener read at the end. Two payments cover both order paths: ext JSON, then an empty ext
 * built from PayInfo and the role. Last come the notch setup, a back press and destroy.
 */
package com.zenrotor.huounion.xiaomi;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.domain.pojo.OrderInfo;
import com.zenrotor.huounion.sdk.pay.PayInfo;
import com.zenrotor.huounion.sdk.pay.PayInfoWrapper;
import com.zenrotor.huounion.sdk.plugin.IActivityListener;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.util.SDKParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays the host, the union SDK and its game, through all that the plug-in does, and prints the
 * union SDK's log lines. Run it with: mvn -B -q test -Dtest=XiaomiChannelExample
 */
@RunWith(RobolectricTestRunner.class)
public class XiaomiChannelExample {

    @Test
    public void run() {
        // Sends each log line to standard output, not just to the shadow's buffer.
        ShadowLog.stream = System.out;
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = game.get();
        Map<String, String> params = new HashMap<>();
        params.put("app_id", "2882303761517");
        params.put("app_key", "5711751714517");
        HuoUnionSDK sdk = HuoUnionSDK.getInstance();
        sdk.setSDKParams(new SDKParams(params));
        sdk.setContext(activity);
        sdk.setGameRole(new HuoUnionUserInfo("r1001", "Hero", "S1", 30, 2));

        new MiProxyApplication().onProxyCreate(RuntimeEnvironment.getApplication());

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Login answer 0 gives accountSuccess for uid 12345678.
        MiCommplatform.getInstance().setLoginAnswer(0, new MiAccountInfo("12345678", "session-abc"));
        new UserImpl(activity).login(false);

        // No setPayAnswer is made in this run, so the stub answers with its default -1 and both
        // payments report failure.
        PayImpl pay = new PayImpl(activity);
        pay.pay(new PayInfoWrapper(new PayInfo("cp-1", "gem60", 6f, 1), new OrderInfo("order-1",
                "{\"cpOrderId\":\"cp-1\",\"cpUserInfo\":\"user-1\",\"count\":\"1\",\"amount\":\"6\","
                        + "\"roleId\":\"r1001\",\"roleName\":\"Hero\",\"roleLv\":\"30\",\"vip\":\"2\","
                        + "\"serverName\":\"S1\",\"balance\":\"0\",\"partyName\":\"\"}")), null);
        // The empty ext takes the PayInfo path, so 12.5 becomes an amount of 13, rounded up just
        // as 6.01 became 7.
        pay.pay(new PayInfoWrapper(new PayInfo("cp-2", "gem120", 12.5f, 1), new OrderInfo("order-2", "")), null);

        MiSDK.getInstance().getNotchParams(activity);
        // Runs the work the notch setup posted to the main looper.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        IActivityListener listener = sdk.getActivityListener();
        // The stub's default exit answer 10001 logs exit=true. onDestroy then drops the payment
        // and main activity before the activity itself is destroyed.
        listener.onBackPressed();
        listener.onDestroy();
        game.destroy();
    }
}
