/*
 * Request body for the number lookup. @SerializedName fixes the JSON keys, so renaming a Java
 * field leaves the message format unchanged.
 */
package com.taldavia.yemen.service;

import com.google.gson.annotations.SerializedName;

public class Drug {
    @SerializedName("id")
    public int id;
    @SerializedName("name_usre")
    public String name_usre;
    @SerializedName("casee")
    public int casee;
    @SerializedName("type_akr")
    public int type_akr;
    @SerializedName("currency")
    public int currency;
    @SerializedName("price")
    public String price;


}
