/*
 * One invitation entry: a name and is_return_cash, a flag kept as text.
 */
package com.sec.secangle.DTO;

public class Invitation {
    private String name;
    private String is_return_cash;

    public String getName() {
        return name;
    }

    public String getIs_return_cash() {
        return is_return_cash;
    }
}
