package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

/**
 * A notice for the user, from the server or from the local Notice table. The keys are the table's
 * column names: notification is BriefDescr and image is Media (a file name).
 */
public class Notification {
    @SerializedName("Code")
    private String code;
    @SerializedName("Descr")
    private String descr;
    @SerializedName("BriefDescr")
    private String notification;
    /**
     * The full text, as HTML.
     */
    @SerializedName("TotalDescr")
    private String totalDescr;
    /**
     * FromDate and ToDate are kept as text. Comparing them as strings orders them by date only
     * when both use the same zero-padded, year-first form.
     */
    @SerializedName("FromDate")
    private String fromDate;
    @SerializedName("ToDate")
    private String toDate;
    /**
     * "true" or "false". Notices from the server are stored as unread whatever this says.
     */
    @SerializedName("IsRead")
    private String isRead;
    @SerializedName("CreatedTime")
    private String createdTime;
    /**
     * This holds only a file name, so it must be joined to a folder or base address before the
     * image is loaded.
     */
    @SerializedName("Media")
    private String image;

    /**
     * The no-argument constructor and setters let the same class be filled either by a Gson parse
     * or from a Notice table row.
     */
    public Notification() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getTotalDescr() {
        return totalDescr;
    }

    public void setTotalDescr(String totalDescr) {
        this.totalDescr = totalDescr;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    /**
     * Compare this to "true" with equals. A null value, from a missing key, matches neither "true"
     * nor "false".
     */
    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
