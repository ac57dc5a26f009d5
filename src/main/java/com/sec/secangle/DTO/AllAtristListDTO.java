/*
 * Holds one artist row for the discover list: name, image address, category name, rating and
 * price, read by DiscoverAdapter through getters only.
 */
package com.sec.secangle.DTO;

public class AllAtristListDTO {
    private String name;
    private String image;
    private String cat_name;
    private float rating;
    private double price;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getCat_name() {
        return cat_name;
    }

    public float getRating() {
        return rating;
    }

    public double getPrice() {
        return price;
    }
}
