/*
 * Stand-in for the QuickGame SDK's order; the amount is in currency units.
 */
package com.quickgame.android.sdk.bean;

/**
 * Holds an order's six fields, which are set one by one; only the product order id can be read
 * back, and toString lists all six.
 */
public class QGOrderInfo {
    private String orderSubject;
    private String productOrderId;
    private double amount;
    private String suggestCurrency;
    private String goodsId;
    private String extrasParams;

    public void setOrderSubject(String orderSubject) {
        this.orderSubject = orderSubject;
    }

    public String getProductOrderId() {
        return productOrderId;
    }

    public void setProductOrderId(String productOrderId) {
        this.productOrderId = productOrderId;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setSuggestCurrency(String suggestCurrency) {
        this.suggestCurrency = suggestCurrency;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    @Override
    public String toString() {
        return "QGOrderInfo{"
                + "orderSubject=" + orderSubject
                + ", productOrderId=" + productOrderId
                + ", amount=" + amount
                + ", suggestCurrency=" + suggestCurrency
                + ", goodsId=" + goodsId
                + ", extrasParams=" + extrasParams
                + "}";
    }
}
