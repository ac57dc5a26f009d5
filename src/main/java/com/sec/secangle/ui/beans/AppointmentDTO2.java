/*
 * Holds one row of a store's booking list: an artist id and her guest bookings, filled by fastjson
 * through these setters.
 */
package com.sec.secangle.ui.beans;

import java.util.List;

public class AppointmentDTO2 {
    private String artist_id;
    private List<GuestDTO> list;

    public String getArtist_id() {
        return artist_id;
    }

    public void setArtist_id(String artist_id) {
        this.artist_id = artist_id;
    }

    public List<GuestDTO> getList() {
        return list;
    }

    public void setList(List<GuestDTO> list) {
        this.list = list;
    }
}
