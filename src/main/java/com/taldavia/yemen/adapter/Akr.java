/*
 * Holds one listing as Gson maps it from JSON, each field filled from the key named in its
 * @SerializedName, with public getters and setters over most fields. PostsAdapter_akr reads these
 * values to fill a list row, copies eleven of them into the Persons table of DatabaseHelper when
 * the user marks a favorite, and passes them to Bag as Intent extras. The adapter changes only
 * fovo at run time, switching it between 1 and 2.
 */
package com.taldavia.yemen.adapter;

import com.google.gson.annotations.SerializedName;

public class Akr {

    /**
     * Used as the primary key of the favorites row and as the "id" extra, so one listing maps to
     * at most one Persons row.
     */
    @SerializedName("id")
    public int id;

    @SerializedName("type_akr")
    public int type_akr;

    @SerializedName("title")
    public String title;

    @SerializedName("body_akr")
    public String body_akr;

    /**
     * Kept as text and shown unchanged, with the currency label appended after a space.
     */
    @SerializedName("price")
    public String price;

    /**
     * PostsAdapter_akr maps only 1, 2 and 3 to a label; any other value leaves the holder's label
     * as it was.
     */
    @SerializedName("currency")
    public int currency;

    @SerializedName("region")
    public String region;

    @SerializedName("governorate")
    public int governorate;

    @SerializedName("date")
    public String date;

    /**
     * The adapter loads this URL with Picasso only when the string is non-empty.
     */
    @SerializedName("img")
    public String img;

    @SerializedName("img_web")
    public String img_web;

    @SerializedName("casee")
    public int casee;

    /**
     * space and space_num go to Bag through the extras but are not written to the favorites table.
     */
    @SerializedName("space_num")
    public int space_num;

    @SerializedName("space")
    public int space;

    /**
     * 2 means favorited and shows the filled heart; any other value shows the outline. A heart tap
     * sets it to 1 or 2 so that later binds match the table.
     */
    @SerializedName("fovo")
    public int fovo;

    /**
     * 2 marks a featured listing: Last_akr.initUI_momiz asks the server for those.
     */
    @SerializedName("momiz")
    public int momiz;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType_akr() {
        return type_akr;
    }

    public void setType_akr(int type_akr) {
        this.type_akr = type_akr;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody_akr() {
        return body_akr;
    }

    public void setBody_akr(String body_akr) {
        this.body_akr = body_akr;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getCurrency() {
        return currency;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int getGovernorate() {
        return governorate;
    }

    public void setGovernorate(int governorate) {
        this.governorate = governorate;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg_web() {
        return img_web;
    }

    public void setImg_web(String img_web) {
        this.img_web = img_web;
    }

    public int getCasee() {
        return casee;
    }

    public void setCasee(int casee) {
        this.casee = casee;
    }

    public int getSpace_num() {
        return space_num;
    }

    public void setSpace_num(int space_num) {
        this.space_num = space_num;
    }

    public int getSpace() {
        return space;
    }

    public void setSpace(int space) {
        this.space = space;
    }

    public int getFovo() {
        return fovo;
    }

    public void setFovo(int fovo) {
        this.fovo = fovo;
    }
}
