/*
 * Gson model of one frame: its category id, picture, optional start and end dates and caption
 * flag. isActive compares the parsed dates with the current time to decide whether the frame
 * applies now. enabled has no serialized name and defaults to false.
 */
package com.pelvalix.photoapp.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Frame {

    @Expose
    @SerializedName("frame_category_id")
    public int frameCategoryId;

    public boolean enabled = false;
    @Expose
    @SerializedName("picture")
    public String picture;
    @Expose
    @SerializedName("start_date")
    public String startDate;
    @Expose
    @SerializedName("end_date")
    public String endDate;
    @Expose
    @SerializedName("has_caption")
    public boolean hasCaption;

    /**
     * Returns 0 for null, empty or unparseable input. A parsed date counts from the start of that
     * day in the default time zone.
     */
    public long parseDateMillis(String date) {
        if (date == null || date.isEmpty()) {
            return 0;
        }
        // A new formatter is created on every call rather than shared.
        SimpleDateFormat dateFormat =
                new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        long milliseconds = 0;

        try {
            Date d = dateFormat.parse(date);
            milliseconds = d.getTime();
        } catch (ParseException e) {
            Log.d("Frame", "milliseconds: " + e.getLocalizedMessage());
        }

        return milliseconds;
    }

    public boolean isActive() {
        // A missing date means there is no limit, so the frame is active. An unparseable date
        // parses to 0: an unreadable start still passes (0 <= now), but an unreadable end fails (0
        // >= now is false), so the frame is inactive.
        return TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)
                ||
                (parseDateMillis(startDate) <= System.currentTimeMillis()
                        &&
                        parseDateMillis(endDate) >= System.currentTimeMillis());
    }

}
