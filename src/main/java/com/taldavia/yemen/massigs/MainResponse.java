/*
 * Holds a status code and message that Gson fills from the JSON keys of the same name.
 */
package com.taldavia.yemen.massigs;

import com.google.gson.annotations.SerializedName;

public class MainResponse {

    @SerializedName("status")
    public int status;
    @SerializedName("message")
    public String message;

    public MainResponse() {
    }
}
