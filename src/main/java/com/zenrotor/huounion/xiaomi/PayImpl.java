/*
 * Runs one channel payment through Xiaomi's miUniPay and reports the outcome to
 * HuoUnionPayFetcher. pay rejects a zero price and checks for a current activity and for
 * phone-state and storage permissions, requesting them on API 23 and above. innerPay then chooses
 * where the purchase data comes from: the order's JSON ext when it is present and usable, or else
 * the union PayInfo and the game role. The object is its own OnPayProcessListener, and
 * finishPayProcess reports success with the orderId stored by the latest innerPay call. Each
 * constructor call overwrites the static currentPay, which MiSDK.onDestroy clears.
 */
package com.zenrotor.huounion.xiaomi;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.app.ToastUtils;
import com.zenrotor.huounion.sdk.domain.pojo.OrderInfo;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.gson.Gson;
import com.zenrotor.huounion.sdk.pay.HuoUnionPayFetcher;
import com.zenrotor.huounion.sdk.pay.IPay;
import com.zenrotor.huounion.sdk.pay.PayInfo;
import com.zenrotor.huounion.sdk.pay.PayInfoWrapper;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.util.LogUtils;
import com.zenrotor.huounion.sdk.util.PermissionUtils;
import com.zenrotor.huounion.sdk.util.SDKParams;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.List;

import org.json.JSONObject;

public class PayImpl implements IPay, OnPayProcessListener {

    /**
     * The last constructed instance, set to null again by MiSDK.onDestroy.
     */
    public static PayImpl currentPay;
    /**
     * Written by innerPay and read by finishPayProcess, so it holds only the latest order. A
     * second payment started before the first callback replaces the id that the first success
     * would report.
     */
    private String orderId;


    public PayImpl(Activity activity) {
        currentPay = this;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Accepts every method name.
        return true;
    }

    @Override
    public void pay(final PayInfoWrapper wrapper, UserToken userToken) {
        //小米只支持定额计费，价格为0时直接返回失败
        if(wrapper.payInfo.getProductPrice()==0f){
            HuoUnionPayFetcher.onChannelPayResult(-1, "小米游戏只支持定额支付");
            return;
        }

        Activity currentActivity = HuoUnionSDK.getInstance().getContext();
        if (currentActivity == null) {
            HuoUnionPayFetcher.onChannelPayResult(-1, "支付失败，关闭游戏重启试试");
            return;
        }

        // 检测权限
        // 先检测是否授权
        if (PermissionUtils.isGranted(
                Manifest.permission.READ_PHONE_STATE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // 已经授权
            innerPay(wrapper);
            return;
        }
        //没有授权，编写申请权限代码
        // Build.VERSION_CODES.M 6.0 android API 23
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            HuoUnionAppFetcher.onResult(-1, "小米游戏需要使用的权限被禁用");
            PermissionUtils.launchAppDetailsSettings();
            return;
        }
        // Unlike MiSDK.onPermission there is no retry: any denial, permanent or not, fails this
        // payment with -1.
        PermissionUtils.permission(
                Manifest.permission.READ_PHONE_STATE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .showHint("小米游戏需要使用的权限被禁用")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        LogUtils.i("所有权限均已获得");
                        // 所有请求的权限全部授权时回调
                        innerPay(wrapper);
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        LogUtils.i("部分权限未获得，重新调起初始化获取授权");
                        // 有权限被拒绝时回调，支付失败
                        HuoUnionPayFetcher.onChannelPayResult(-1, "小米游戏需要使用手机账户权限获取小米账号");
                    }
                })
                // 发起请求
                .request();
    }

    /**
     * An empty ext goes straight to payOld. Otherwise ext must parse as JSON and give integer
     * count and amount strings, and any exception falls back to payOld. For example, ext
     * {"count":"1"} has no amount, so optString returns "" and Integer.valueOf throws
     * NumberFormatException.
     */
    private void innerPay(PayInfoWrapper wrapper){
        PayInfo payInfo = wrapper.payInfo;
        OrderInfo orderInfo =wrapper.orderInfo;
        String payExt = orderInfo.getExt();
        orderId = orderInfo.getOrderId();
        if (TextUtils.isEmpty(payExt)) {
            payOld(payInfo);
        } else {
            try {
                LogUtils.e("payExt:" + payExt);
                JSONObject jsonObject = new JSONObject(payExt);
                payByExt(jsonObject);
            } catch (Exception e) {
                LogUtils.e("从透传参数中获取支付参数失败，尝试调用老版本的支付");
                payOld(payInfo);
            }
        }
    }
    /**
     * 根据透传的支付参数支付
     *
     * @param jsonObject 支付参数
     * @throws Exception
     */
    private void payByExt(JSONObject jsonObject) throws Exception {
        // This early return reports the failure itself, so innerPay does not fall back to payOld
        // in this case.
        Activity currentActivity = HuoUnionSDK.getInstance().getContext();
        if (currentActivity == null) {
            HuoUnionPayFetcher.onChannelPayResult(-1, "支付失败，关闭游戏重启试试");
            return;
        }
        Bundle bundle = new Bundle();
        // optString returns an empty string for a missing key, so absent role fields are sent
        // empty. The ext key roleLv is stored under lv.
        bundle.putString("balance", jsonObject.optString("balance"));
        bundle.putString("partyName", jsonObject.optString("partyName"));
        bundle.putString("roleId", jsonObject.optString("roleId"));
        bundle.putString("roleName", jsonObject.optString("roleName"));
        bundle.putString("lv", jsonObject.optString("roleLv"));
        bundle.putString("vip", jsonObject.optString("vip"));
        bundle.putString("serverName", jsonObject.optString("serverName"));
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(jsonObject.optString("cpOrderId"));
        miBuyInfo.setCpUserInfo(jsonObject.optString("cpUserInfo"));
        // count and amount arrive as strings and go through Integer.valueOf, so a missing, empty
        // or non-integer value throws here, before miUniPay is called.
        miBuyInfo.setCount(Integer.valueOf(jsonObject.optString("count")));
        miBuyInfo.setAmount(Integer.valueOf(jsonObject.optString("amount")));
        miBuyInfo.setExtraInfo(bundle);
        MiCommplatform.getInstance().miUniPay(currentActivity, miBuyInfo, this);
    }


    /**
     * Builds the purchase from the union PayInfo and the current game role. app_id is read again
     * from the union parameters and is empty when they are null.
     */
    private void payOld(PayInfo data) {

        Activity currentActivity = HuoUnionSDK.getInstance().getContext();
        if (currentActivity == null) {
            HuoUnionPayFetcher.onChannelPayResult(-1, "支付失败，关闭游戏重启试试");
            return;
        }

        String xmAppId = "";
        SDKParams sdkParams = HuoUnionSDK.getInstance().getSDKParams();
        if (sdkParams != null) {
            xmAppId = sdkParams.getString("app_id");
        }


        MiBuyInfo miBuyInfo = new MiBuyInfo();

        miBuyInfo.setCpOrderId(data.getCpOrderId());
        // cpUserInfo joins order id, product id and app id with "||"; order A1, product p9 and app
        // id 100 give "A1||p9||100".
        miBuyInfo.setCpUserInfo(data.getCpOrderId() + "||" + data.getProductId() + "||" + xmAppId);
        miBuyInfo.setCount(data.getProductCnt());
        // Math.ceil rounds any fraction up before the int cast: a price of 6.2 becomes 7, while
        // 6.0 stays 6.
        int money = (int) Math.ceil(data.getProductPrice());
        miBuyInfo.setAmount(money);//金额，向上取整
        /**
         * extraInfo中的角色信息
         */
        Bundle bundle = new Bundle();
        HuoUnionUserInfo huoUnionUserInfo = HuoUnionSDK.getInstance().getGameRole();
        String roleVip = String.valueOf(huoUnionUserInfo.getRoleVip());            //玩家VIP
        String serverName = huoUnionUserInfo.getServerName();                      //所在服务器
        // Balance is always sent as "0" and party name as empty; the other role fields come from
        // getGameRole.
        bundle.putString("balance", "0");                                   //余额
        bundle.putString("vip", roleVip);                                  //VIP
        bundle.putString("lv", "" + huoUnionUserInfo.getRoleLevel());                //级别
        bundle.putString("partyName", "");                                 //帮派
        bundle.putString("roleName", huoUnionUserInfo.getRoleName());      //游戏角色名字
        bundle.putString("roleId", huoUnionUserInfo.getRoleId());          //角色id
        bundle.putString("serverName", serverName);
        miBuyInfo.setExtraInfo(bundle);    //设置extraInfo
        try {
            LogUtils.e("miBuyInfo:" + new Gson().toJson(miBuyInfo));
        /*
        参数Activity
        参数MiBuyInfo
        参数OnPayProcessListener:用于接收支付回调
         */
            MiCommplatform.getInstance().miUniPay(currentActivity, miBuyInfo, this);
        } catch (Exception e) {
            // A throw from the Gson logging or from miUniPay is reported as a failed payment.
            // Otherwise the result arrives in finishPayProcess.
            e.printStackTrace();
            HuoUnionPayFetcher.onChannelPayResult(-1, "支付失败，请在应用权限中打开需要的权限");
        }
    }

    /**
     * 支付回调监听器
     */
    @Override
    public void finishPayProcess(final int code) {
        // Each result is handled through runOnMainThread, so the toast and the fetcher calls run
        // on the main thread.
        HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Cancellation (-18004 or -12) reports status 0, apart from the -1 failures.
                // -18006 only shows a toast and reports nothing.
                switch (code) {
                    // 支付正在进行中
                    case -18006:
                        ToastUtils.show("已经启动支付了……");
                        break;
                    // 支付取消
                    case -18004:
                    case -12:
                        HuoUnionPayFetcher.onChannelPayResult(0, "支付取消");
                        break;
                    case -102:
                        HuoUnionPayFetcher.onChannelPayResult(-1, "需要重新登录");
                        break;
                    // 支付成功
                    case 0:
                        // Success reports the orderId captured by the most recent innerPay, not an
                        // id coming from Xiaomi.
                        HuoUnionPayFetcher.onChannelPaySuccess(orderId);
                        break;
                    default:
                        HuoUnionPayFetcher.onChannelPayResult(-1, "支付失败");
                        break;
                }
            }
        });

    }
}
