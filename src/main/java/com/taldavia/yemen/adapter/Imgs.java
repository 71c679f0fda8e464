/*
 * Gson-mapped image entry holding its own id, the id_akr and id_user keys, an img string and a
 * loading value, each reached through a getter and setter.
 */
package com.taldavia.yemen.adapter;

import com.google.gson.annotations.SerializedName;

public class Imgs {


    @SerializedName("id")
    public int id;

    @SerializedName("id_akr")
    public int id_akr;

    @SerializedName("id_user")
    public int id_user;

    @SerializedName("img")
    public String img;

    /**
     * Private, unlike the other fields, so code outside the class reads it through getLoading;
     * Gson still fills it by reflection.
     */
    @SerializedName("loading")
    private int loading;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId_akr() {
        return id_akr;
    }

    public void setId_akr(int id_akr) {
        this.id_akr = id_akr;
    }

    public int getId_user() {
        return id_user;
    }

    public void setId_user(int id_user) {
        this.id_user = id_user;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getLoading() {
        return loading;
    }

    public void setLoading(int loading) {
        this.loading = loading;
    }
}
