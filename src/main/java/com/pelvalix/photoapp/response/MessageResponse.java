/*
 * Gson fills message from the JSON "message" key and leaves it null when that key is missing.
 */
package com.pelvalix.photoapp.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageResponse {

    @SerializedName("message")
    @Expose
    public String message;
}
