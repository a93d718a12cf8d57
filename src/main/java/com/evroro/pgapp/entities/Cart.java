package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the "results" array of the order report.
 */
public class Cart {
    /**
     * Null when the response has no "results"; getCartItems covers that.
     */
    @SerializedName("results")
    private List<CartItem> cartItems;

    /**
     * Never returns null. A missing "results" key yields a new empty list on each call, so
     * anything added to it is not kept.
     */
    public List<CartItem> getCartItems() {
        if (cartItems == null)
            return new ArrayList<>();
        return cartItems;
    }
}
