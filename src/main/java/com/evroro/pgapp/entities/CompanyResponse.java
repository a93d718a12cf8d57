package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Response envelope listing the companies of the team leader: a success flag and the list
 * under "returnObj".
 */
public class CompanyResponse {
    /**
     * This is a primitive boolean, so a missing "Success" key reads as false.
     */
    @SerializedName("Success")
    private boolean success;

    /**
     * Null when "returnObj" is absent; getList then stores an empty list.
     */
    @SerializedName("returnObj")
    private List<Company> list;

    /**
     * A missing "Success" key counts as failure.
     */
    public boolean getSuccess() {
        return success;
    }

    /**
     * Never returns null: a missing "returnObj" gives a new empty list, since callers add it
     * to their own list without a check.
     */
    public List<Company> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }
}
