// Stand-in for Xiaomi's payment request. The extra info keeps the bundle's strings in a map, which
// Gson can write.
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class MiBuyInfo {
    private String cpOrderId;
    private String cpUserInfo;
    private int count;
    private int amount;
    private final Map<String, String> extraInfo = new HashMap<>();

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getCpUserInfo() {
        return cpUserInfo;
    }

    public void setCpUserInfo(String cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle bundle) {
        extraInfo.clear();
        for (String key : bundle.keySet()) {
            extraInfo.put(key, bundle.getString(key));
        }
    }
}
