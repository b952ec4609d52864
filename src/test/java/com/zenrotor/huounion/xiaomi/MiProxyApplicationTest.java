/*
 * Checks that the proxy application's create step starts the Xiaomi SDK with the union SDK's
 * app_id and app_key, and passes the init answer on as a union result. The stub's Init keeps the
 * MiAppInfo it is given and answers at once with code 0, so each assertion can run right after the
 * call.
 */
package com.zenrotor.huounion.xiaomi;

import static org.junit.Assert.assertEquals;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.util.SDKParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MiProxyApplicationTest {

    @Test
    public void onProxyCreateInitsXiaomiWithUnionParams() {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", "2882303");
        params.put("app_key", "5712345");
        // The params must be on the shared HuoUnionSDK before onProxyCreate, which reads them.
        HuoUnionSDK.getInstance().setSDKParams(new SDKParams(params));

        new MiProxyApplication().onProxyCreate(RuntimeEnvironment.getApplication());

        MiAppInfo appInfo = MiCommplatform.getInstance().getAppInfo();
        assertEquals("2882303", appInfo.getAppId());
        assertEquals("5712345", appInfo.getAppKey());
        // The stub answers init with code 0, so the expected code=1 shows how the Xiaomi answer
        // maps onto the union code.
        assertEquals("onResult code=1 msg=初始化成功", Logs.last());
    }

    @Test
    public void withoutParamsInitGetsEmptyIdAndKey() {
        // With no params at all, the test expects empty id and key strings, not null and not a
        // crash.
        HuoUnionSDK.getInstance().setSDKParams(null);

        new MiProxyApplication().onProxyCreate(RuntimeEnvironment.getApplication());

        assertEquals("", MiCommplatform.getInstance().getAppInfo().getAppId());
        assertEquals("", MiCommplatform.getInstance().getAppInfo().getAppKey());
    }
}
