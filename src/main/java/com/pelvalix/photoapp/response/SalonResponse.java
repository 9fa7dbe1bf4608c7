/*
 * Gson fills the three fields from matching JSON keys. A missing "success" leaves false, and
 * missing objects leave null.
 */
package com.pelvalix.photoapp.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvalix.photoapp.model.Salon;

public class SalonResponse {

    @SerializedName("success")
    @Expose
    public boolean success;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("salon")
    @Expose
    public Salon salon;
}
