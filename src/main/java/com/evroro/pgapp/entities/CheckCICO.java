package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the check-in/check-out state check: an int code under "results". Callers act on 1 to
 * 4 and ignore any other value.
 */
public class CheckCICO {
    /**
     * A primitive int, so a missing "results" key reads as 0, which callers ignore.
     */
    @SerializedName("results")
    private int result;

    /**
     * 0 both for a missing key and for an explicit 0.
     */
    public int getResult() {
        return result;
    }
}
