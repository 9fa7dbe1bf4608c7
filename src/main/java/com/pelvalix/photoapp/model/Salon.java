/*
 * Gson model of a salon: id, address, phone, name and privacy flag. getDisplayName derives a
 * two-line label from the name.
 */
package com.pelvalix.photoapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Salon {

    @Expose
    @SerializedName("salon_id")
    public String salonId;
    @Expose
    @SerializedName("full_address")
    public String fullAddress;
    @Expose
    @SerializedName("phone")
    public String phone;
    @Expose
    @SerializedName("salon_name")
    public String salonName;
    @Expose
    @SerializedName("privacy_ok")
    public boolean privacyOk;

    public String getDisplayName() {
        // Stays empty when salonName is null or empty.
        String displayName = "";
        if (salonName != null && !salonName.isEmpty()) {
            // Example: for Foo "Bar", pos is 4, so the first line is substring(0, 3) = Foo. The
            // name with quotes removed is Foo Bar, and substring(4) gives Bar, so the result is
            // Foo, a line break, then Bar. When the quote is first (pos 0), the first line is
            // empty.
            int pos = salonName.indexOf("\"");
            if (pos > -1) {
                // The part before the quote goes on its own line, without the separating character
                displayName = salonName.substring(0, Math.max(0, pos - 1)) + "\n" + salonName.replace("\"", "").replace("\"", "").substring(pos);
            } else {
                displayName = salonName;
            }
        }
        return displayName;
    }

}
