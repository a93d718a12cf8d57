/*
 * Binds a response envelope: a Success flag, a message string taken from the JSON key
 * "MessageCode", and the order list under "returnObj".
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExchangeGiftOrderResponse {
    /**
     * A missing Success key leaves this primitive false, so an absent flag reads the same as a
     * failure.
     */
    @SerializedName("Success")
    private boolean success;

    /**
     * The field is named message but is bound to the "MessageCode" key, so getMessage returns
     * whatever that key holds.
     */
    @SerializedName("MessageCode")
    private String message;

    @SerializedName("returnObj")
    private List<ExchangeGiftOrder> list;

    public List<ExchangeGiftOrder> getList() {
        return list;
    }

    public void setList(List<ExchangeGiftOrder> list) {
        this.list = list;
    }

    public String getMessage() {
        return message;
    }

    public boolean getSuccess() {
        return success;
    }
}
