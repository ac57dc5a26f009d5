/*
 * Describes one girl as a store's list shows her: profile text, category, price and session
 * length, status and online flags, a rating and a booking timestamp. Height, age and duration
 * arrive as strings, while price, rating, flags and the timestamp are numbers, so display code
 * formats each kind separately. Primitive fields stay 0 when a reply leaves them out.
 */
package com.sec.secangle.ui.beans;

public class StoreGirlBean {
    private String user_id;
    private String name;
    private String image;
    /**
     * Height and age are strings, so a value with units or an empty value passes through unchanged
     * and cannot be compared as a number without parsing.
     */
    private String height;
    private String age;
    private String nationality;
    private String cat_name;
    /**
     * A double price; callers format it for display, since it holds no currency or rounding.
     */
    private double price;
    private String duration_time;
    /**
     * Both flags are plain ints with no range checks here, and a missing key leaves them at 0.
     */
    private int status;
    private int is_online;
    /**
     * A float rating, which keeps about seven significant digits.
     */
    private float rating;
    private long booking_timestamp;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getDuration_time() {
        return duration_time;
    }

    public void setDuration_time(String duration_time) {
        this.duration_time = duration_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIs_online() {
        return is_online;
    }

    public void setIs_online(int is_online) {
        this.is_online = is_online;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public long getBooking_timestamp() {
        return booking_timestamp;
    }

    public void setBooking_timestamp(long booking_timestamp) {
        this.booking_timestamp = booking_timestamp;
    }
}
