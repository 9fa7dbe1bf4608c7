/*
 * Gson maps the JSON "messages" array into a list of Message, and the field stays null when the
 * key is absent.
 */
package com.pelvalix.photoapp.response;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvalix.photoapp.model.Message;

public class MessagesResponse {

    @SerializedName("messages")
    @Expose
    public ArrayList<Message> messages;
}
