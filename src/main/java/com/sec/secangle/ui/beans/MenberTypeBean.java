/*
 * Groups membership entries under one type: a numeric type, its display name and the MembershipDTO
 * list for it.
 */
package com.sec.secangle.ui.beans;

import com.sec.secangle.DTO.MembershipDTO;

import java.util.ArrayList;

public class MenberTypeBean {
    private int type;
    private String type_name;
    /**
     * Declared as ArrayList, not List, and the getter returns this same list, so changes made
     * through it change the bean.
     */
    private ArrayList<MembershipDTO> list;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public ArrayList<MembershipDTO> getList() {
        return list;
    }

    public void setList(ArrayList<MembershipDTO> list) {
        this.list = list;
    }
}
