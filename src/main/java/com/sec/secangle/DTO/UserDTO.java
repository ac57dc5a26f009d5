/*
 * The user profile as the app keeps it: id and contact details, role and member type, expiry text,
 * online state, category, price and personal details. SharedPrefrence writes the signed-in user as
 * Gson JSON under "user_dto", and screens such as BaseActivity and AddMoney read it back from
 * there.
 */
package com.sec.secangle.DTO;

import java.io.Serializable;

/**
 * Serializable, and Gson maps each field by its name, so renaming a field drops that value from
 * users already stored.
 */
public class UserDTO implements Serializable {
    private String user_id;
    private String name;
    private String email;
    private String mobile;
    private String image;
    private int role;
    /**
     * BaseActivity picks the management screen from this value: 4 and 6 get their own fragments,
     * and any other value gets the angel one.
     */
    private int member_type;
    private String is_expire;
    private String end_time;
    /**
     * An int here while is_expire is a string; Gson needs the stored JSON values to fit these
     * types.
     */
    private int is_online;
    private String cat_name;
    private double price;
    private String duration_time;
    private String height;
    private String age;
    private String nationality;
    private String location;
    private String description;

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getImage() {
        return image;
    }

    public int getRole() {
        return role;
    }

    public int getMember_type() {
        return member_type;
    }

    public String getIs_expire() {
        return is_expire;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getIs_online() {
        return is_online;
    }

    public String getCat_name() {
        return cat_name;
    }

    public double getPrice() {
        return price;
    }

    public String getDuration_time() {
        return duration_time;
    }

    public String getHeight() {
        return height;
    }

    public String getAge() {
        return age;
    }

    public String getNationality() {
        return nationality;
    }

    public String getLocation() {
        return location;
    }

    public String getDescription() {
        return description;
    }
}
