/*
 * Describes one preset payment option: an id, the amount, the amount actually paid and a discount
 * text.
 */
package com.sec.secangle.ui.beans;

public class PresetPriceBean {
    private String id;
    private double money;
    private double payment_money;
    /**
     * Stored as given; nothing here derives it from money and payment_money or checks it against
     * them.
     */
    private String discount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getPayment_money() {
        return payment_money;
    }

    public void setPayment_money(double payment_money) {
        this.payment_money = payment_money;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }
}
