/*
 * Carries one booking as the store's booking list receives it: guest and artist display data, a
 * booking flag, three long time values, several amounts and text for duration and location.
 * fastjson creates these while it parses getStoreBooking replies into AppointmentDTO2 rows. The
 * snake_case names match the JSON keys, because fastjson matches keys to the setter names. The
 * store fragment reads only getId from here.
 */
package com.sec.secangle.ui.beans;

public class GuestDTO {
    /**
     * The store fragment sends this as booking_id for every button on the row, so it must be the
     * booking's id as the backend returns it.
     */
    private String id;
    private String user_name;
    private String user_image;
    private String number;
    private String artist_name;
    private String artist_image;
    /**
     * A primitive int, so a reply without this key leaves it at 0.
     */
    private int booking_flag;
    /**
     * These three longs also default to 0 when the reply omits them; nothing here converts or
     * checks their units.
     */
    private long timestamp;
    private long end_time;
    private long arrival_time;
    /**
     * The amounts are doubles, so sums or differences of them can carry binary rounding and should
     * be formatted before display.
     */
    private double original_amount;
    /**
     * Kept as text, unlike the numeric fields, so any arithmetic on it needs parsing first.
     */
    private String duration;
    private String location;
    private double book_amount;
    private double discount_amount;
    private double price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getArtist_name() {
        return artist_name;
    }

    public void setArtist_name(String artist_name) {
        this.artist_name = artist_name;
    }

    public String getArtist_image() {
        return artist_image;
    }

    public void setArtist_image(String artist_image) {
        this.artist_image = artist_image;
    }

    public int getBooking_flag() {
        return booking_flag;
    }

    public void setBooking_flag(int booking_flag) {
        this.booking_flag = booking_flag;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public long getArrival_time() {
        return arrival_time;
    }

    public void setArrival_time(long arrival_time) {
        this.arrival_time = arrival_time;
    }

    public double getOriginal_amount() {
        return original_amount;
    }

    public void setOriginal_amount(double original_amount) {
        this.original_amount = original_amount;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getBook_amount() {
        return book_amount;
    }

    public void setBook_amount(double book_amount) {
        this.book_amount = book_amount;
    }

    public double getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(double discount_amount) {
        this.discount_amount = discount_amount;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
