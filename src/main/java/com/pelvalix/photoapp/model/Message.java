/*
 * Holds a message's full text, short text and creation time, all as raw strings. createdOn is kept
 * as received and is not parsed into a date here.
 */
package com.pelvalix.photoapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Message {

    @Expose
    @SerializedName("full_message")
    public String fullMessage;
    @Expose
    @SerializedName("short_message")
    public String shortMessage;
    @Expose
    @SerializedName("created_on")
    public String createdOn;

}
