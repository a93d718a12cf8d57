/*
 * Gson maps a response envelope: the returnObj array becomes a list of ReportPromotion,
 * MessageCode becomes msg, and Success becomes success.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportPromotionResponse {

    @SerializedName(value = "returnObj")
    private List<ReportPromotion> list;

    /**
     * Returns null when returnObj is absent, because no empty list is set by default.
     */
    public List<ReportPromotion> getList() {
        return list;
    }

    public void setList(List<ReportPromotion> list) {
        this.list = list;
    }

    @SerializedName(value = "MessageCode")
    private String msg;
    @SerializedName(value = "Success")
    private boolean success;

    public String getMsg() {
        return msg;
    }

    public boolean getSuccess() {
        return success;
    }



}
