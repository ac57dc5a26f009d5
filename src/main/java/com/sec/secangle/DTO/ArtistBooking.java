/*
 * Read-only record of one booking: an id, the user's name, a description, the artist's location
 * and image, a booking flag kept as text, and several timing values.
 */
package com.sec.secangle.DTO;

public class ArtistBooking {
    private String id;
    private String userName;
    private String description;
    private String artistLocation;
    private String artistImage;
    private String booking_flag;
    private long timestamp;
    private String updated_at;
    private int timeout;
    /**
     * Only field whose getter drops the underscore (getServerTime); a mapper that matches JSON
     * keys to field names reads the key server_time, while one going by getter names would see
     * serverTime.
     */
    private long server_time;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getDescription() {
        return description;
    }

    public String getArtistLocation() {
        return artistLocation;
    }

    public String getArtistImage() {
        return artistImage;
    }

    public String getBooking_flag() {
        return booking_flag;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public int getTimeout() {
        return timeout;
    }

    public long getServerTime() {
        return server_time;
    }
}
