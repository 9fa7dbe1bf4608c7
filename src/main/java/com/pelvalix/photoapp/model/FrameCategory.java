/*
 * Gson model of a named frame category. id and name are pinned by @SerializedName. frames begins
 * as an empty list when the object is constructed, and selected begins as false.
 */
package com.pelvalix.photoapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FrameCategory {

    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;

    public ArrayList<Frame> frames = new ArrayList<>();
    public boolean selected;
}
