/*
 * Gson maps the JSON "frames" array into this list, and the field stays null when the key is
 * absent.
 */
package com.pelvalix.photoapp.response;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvalix.photoapp.model.Frame;

public class FramesResponse {

    @SerializedName("frames")
    @Expose
    public ArrayList<Frame> frames;
}
