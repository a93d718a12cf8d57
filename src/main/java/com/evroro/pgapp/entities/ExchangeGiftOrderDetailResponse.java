package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Response envelope for one gift exchange order: a success flag, a message shown when it fails,
 * and the order with its gift lines under "returnObj".
 */
public class ExchangeGiftOrderDetailResponse {
    /**
     * This is a primitive boolean, so a missing "Success" key reads as false.
     */
    @SerializedName("Success")
    private boolean success;

    /**
     * The JSON key is "MessageCode", read through getMessage.
     */
    @SerializedName("MessageCode")
    private String message;

    /**
     * Null when "returnObj" is absent. Nothing ties this to Success, so check it before reading
     * the gift lines even when Success is true.
     */
    @SerializedName("returnObj")
    private ExchangeGiftOrder orderDetail;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ExchangeGiftOrder getOrderDetail() {
        return orderDetail;
    }
}
