/*
 * Holds one membership renewal option with id, name, amount and description, all kept as strings.
 */
package com.sec.secangle.ui.beans;

public class MemberRenewDTO {
    private String id;
    private String name;
    /**
     * The amount stays text; nothing here checks that it is numeric, so callers must parse it and
     * handle empty or bad values.
     */
    private String amount_value;
    private String description;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
