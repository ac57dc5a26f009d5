/*
 * Mutable bean with a getter and setter for each value: an id, an artist id, a name, an image, a
 * float rating, an int status and a double price.
 */
package com.sec.secangle.ui.beans;

public class AdPositionIdBean {
    private String id;
    private String artist_id;
    private String name;
    private String image;
    private float rating;
    /**
     * A plain int with no checks; any value can be set.
     */
    private int status;
    /**
     * A double like AllAtristListDTO's price, while rating is a float here as there.
     */
    private double price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArtist_id() {
        return artist_id;
    }

    public void setArtist_id(String artist_id) {
        this.artist_id = artist_id;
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

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
