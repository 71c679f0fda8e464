/*
 * Gson fills one notice from the JSON keys id, body and type.
 */
package com.taldavia.yemen.notify;

import com.google.gson.annotations.SerializedName;

public class Notifiy {

    @SerializedName("id")
    public int id;

    @SerializedName("body")
    public String body;

    @SerializedName("type")
    public int type;
}
