/*
 * One membership plan with id, name, amount, discount amount and a discount flag, all as strings.
 * VIPMembership gathers these from each member type and puts the tapped plan's id into the payment
 * address.
 */
package com.sec.secangle.DTO;

import java.io.Serializable;

/**
 * Serializable, so an instance can travel in an Intent extra or Bundle; every field is a String,
 * which is serializable too.
 */
public class MembershipDTO implements Serializable {
    private String id;
    private String name;
    private String amount_value;
    private String discount_amount;
    private String is_discount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount_value() {
        return amount_value;
    }

    public void setAmount_value(String amount_value) {
        this.amount_value = amount_value;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getIs_discount() {
        return is_discount;
    }

    public void setIs_discount(String is_discount) {
        this.is_discount = is_discount;
    }
}
