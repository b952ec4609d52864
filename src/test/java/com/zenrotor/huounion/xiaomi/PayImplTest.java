/*
 * Checks how PayImpl.pay turns a union order into a Xiaomi MiBuyInfo and reports the outcome. Ext
 * JSON that has a count is used field by field. A zero price fails before Xiaomi is called. Ext
 * without a count, or an empty ext, is built from PayInfo, the app_id and the game role. Xiaomi's
 * pay codes map to union results or a toast. The shared singletons are set in setUp, because the
 * tests read what the stub kept.
 */
package com.zenrotor.huounion.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.domain.pojo.OrderInfo;
import com.zenrotor.huounion.sdk.pay.PayInfo;
import com.zenrotor.huounion.sdk.pay.PayInfoWrapper;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.util.PermissionUtils;
import com.zenrotor.huounion.sdk.util.SDKParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PayImplTest {
    /**
     * Count 2, amount 12 and roleLv 41 come back as count 2, amount 12 and an extra entry under
     * the key lv, not roleLv.
     */
    private static final String EXT = "{\"cpOrderId\":\"cp-9\",\"cpUserInfo\":\"u-9\",\"count\":\"2\",\"amount\":\"12\","
            + "\"roleId\":\"r9\",\"roleName\":\"Mage\",\"roleLv\":\"41\",\"vip\":\"3\",\"serverName\":\"S9\"}";
    private final MiCommplatform mi = MiCommplatform.getInstance();
    private PayImpl pay;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HuoUnionSDK.getInstance().setContext(activity);
        HuoUnionSDK.getInstance().setSDKParams(new SDKParams(Collections.singletonMap("app_id", "288")));
        HuoUnionSDK.getInstance().setGameRole(new HuoUnionUserInfo("r1", "Knight", "S2", 12, 5));
        // The stub keeps the last answer it was given, so each test starts from -1, which the
        // empty-ext test expects to be a failure.
        mi.setPayAnswer(-1);
        pay = new PayImpl(activity);
    }

    /**
     * Every order carries product cp-1/gem60 with count 1 and union order id order-1; only the
     * price and the ext vary.
     */
    private static PayInfoWrapper order(float price, String ext) {
        return new PayInfoWrapper(new PayInfo("cp-1", "gem60", price, 1), new OrderInfo("order-1", ext));
    }

    @Test
    public void extPaymentReachesXiaomiAndReportsOrderId() {
        UserImplTest.grant();
        // Answer 0 is a success, reported with the union order id order-1, not the cp order id
        // cp-9.
        mi.setPayAnswer(0);
        pay.pay(order(12f, EXT), null);

        MiBuyInfo buy = mi.getBuyInfo();
        assertEquals("cp-9", buy.getCpOrderId());
        assertEquals("u-9", buy.getCpUserInfo());
        assertEquals(2, buy.getCount());
        assertEquals(12, buy.getAmount());
        assertEquals("41", buy.getExtraInfo().get("lv"));
        assertEquals("Mage", buy.getExtraInfo().get("roleName"));
        assertEquals("onChannelPaySuccess orderId=order-1", Logs.last());
    }

    @Test
    public void zeroPriceFailsWithoutXiaomi() {
        // miUniPay keeps each MiBuyInfo it gets, so the same reference afterwards proves Xiaomi
        // was never called. No grant() is needed here for the price message to be the last line.
        MiBuyInfo before = mi.getBuyInfo();
        pay.pay(order(0f, EXT), null);

        assertSame(before, mi.getBuyInfo());
        assertEquals("onChannelPayResult code=-1 msg=小米游戏只支持定额支付", Logs.last());
    }

    @Test
    public void extWithoutCountTakesOldPath() {
        UserImplTest.grant();
        pay.pay(order(6f, "{\"cpOrderId\":\"cp-9\",\"amount\":\"6\"}"), null);

        // Without count the ext is ignored: cpUserInfo becomes cpOrderId||productId||app_id from
        // PayInfo and setUp, so cp-1, not the ext's cp-9.
        assertEquals("cp-1||gem60||288", mi.getBuyInfo().getCpUserInfo());
    }

    @Test
    public void emptyExtBuildsOrderFromPayInfoAndGameRole() {
        UserImplTest.grant();
        pay.pay(order(6.01f, ""), null);

        MiBuyInfo buy = mi.getBuyInfo();
        assertEquals("cp-1||gem60||288", buy.getCpUserInfo());
        // A price of 6.01 becomes an amount of 7, rounded up to a whole unit.
        assertEquals(7, buy.getAmount());
        // The level 12, vip 5 and role r1 come from the game role set in setUp.
        assertEquals("12", buy.getExtraInfo().get("lv"));
        assertEquals("5", buy.getExtraInfo().get("vip"));
        assertEquals("r1", buy.getExtraInfo().get("roleId"));
        // The -1 answer from setUp gives the generic failure.
        assertEquals("onChannelPayResult code=-1 msg=支付失败", Logs.last());
    }

    @Test
    public void deniedPermissionFailsPayment() {
        // With no grant(), pay asks for permissions; feeding a denial back fails the payment with
        // the account-permission message.
        pay.pay(order(6f, ""), null);
        PermissionUtils.onRequestPermissionsResult(UserImplTest.PERMISSIONS, UserImplTest.DENIED);

        assertEquals("onChannelPayResult code=-1 msg=小米游戏需要使用手机账户权限获取小米账号", Logs.last());
    }

    @Test
    public void xiaomiPayAnswersMapToOutcomes() {
        UserImplTest.grant();
        // -18004 maps to code 0, a cancel. -102 maps to -1, asking for a new login. -18006 gives
        // only a toast, so it is checked by toast text.
        mi.setPayAnswer(-18004);
        pay.pay(order(6f, ""), null);
        assertEquals("onChannelPayResult code=0 msg=支付取消", Logs.last());
        mi.setPayAnswer(-102);
        pay.pay(order(6f, ""), null);
        assertEquals("onChannelPayResult code=-1 msg=需要重新登录", Logs.last());
        mi.setPayAnswer(-18006);
        pay.pay(order(6f, ""), null);
        assertEquals("已经启动支付了……", ShadowToast.getTextOfLatestToast());
    }
}
