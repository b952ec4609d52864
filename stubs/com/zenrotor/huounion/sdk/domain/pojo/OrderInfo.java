// Stand-in for the union SDK's order, as its server returns it.
package com.zenrotor.huounion.sdk.domain.pojo;

public class OrderInfo {
    private final String orderId;
    private final String ext;

    public OrderInfo(String orderId, String ext) {
        this.orderId = orderId;
        this.ext = ext;
    }

    public String getOrderId() {
        return orderId;
    }

    /** Pass-through payment parameters, as JSON, or empty. */
    public String getExt() {
        return ext;
    }
}
