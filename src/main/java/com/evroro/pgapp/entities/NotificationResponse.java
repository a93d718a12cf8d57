package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps the "results" array of notices. getNotifications returns null when the key is absent.
 */
public class NotificationResponse {
    /**
     * Must be a JSON array; an object under "results" fails the whole Gson parse.
     */
    @SerializedName("results")
    private List<Notification> notifications;

    public List<Notification> getNotifications() {
        return notifications;
    }
}
