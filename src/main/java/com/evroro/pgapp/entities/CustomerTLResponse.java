package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Response envelope listing the team leader's customers for a route, company and PG: a success
 * flag and the list under "returnObj".
 */
public class CustomerTLResponse {
    /**
     * This is a primitive boolean, so a missing "Success" key reads as false.
     */
    @SerializedName("Success")
    private boolean success;

    /**
     * Null when the response has no "returnObj" key or it is JSON null, so read it only through
     * getList.
     */
    @SerializedName("returnObj")
    private List<Customer> list;

    public boolean getSuccess() {
        return success;
    }

    /**
     * Never returns null: a missing "returnObj" gives a new empty list, which is kept, since the
     * list goes straight to the customer adapter.
     */
    public List<Customer> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }
}
