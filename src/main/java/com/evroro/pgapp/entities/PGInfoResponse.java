package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Response envelope listing the PGs of the team leader: a success flag and the list under
 * "returnObj".
 */
public class PGInfoResponse {
    /**
     * This is a primitive boolean, so a missing "Success" key reads as false.
     */
    @SerializedName("Success")
    private boolean success;

    /**
     * getList returns this same list, so items a caller adds or removes also change this response.
     */
    @SerializedName("returnObj")
    private List<PGInfo> list;

    public boolean getSuccess() {
        return success;
    }

    /**
     * Never returns null: a missing "returnObj" gives a new empty list, since callers add it
     * to their own list without a check.
     */
    public List<PGInfo> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }
}
