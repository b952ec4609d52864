// Stand-in for the union SDK's product to pay for.
package com.zenrotor.huounion.sdk.pay;

public class PayInfo {
    private final String cpOrderId;
    private final String productId;
    private final float productPrice;
    private final int productCnt;

    public PayInfo(String cpOrderId, String productId, float productPrice, int productCnt) {
        this.cpOrderId = cpOrderId;
        this.productId = productId;
        this.productPrice = productPrice;
        this.productCnt = productCnt;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public float getProductPrice() {
        return productPrice;
    }

    public int getProductCnt() {
        return productCnt;
    }
}
