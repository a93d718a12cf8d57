/*
 * Wraps the results array of a stock-count response, never handing callers a null list.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CountStockReportResponse {
    @SerializedName("results")
    private List<CountStockReport> cartItems;

    public List<CountStockReport> getCartItems() {
        // A missing array yields a fresh empty list on each call, so items added to it are not
        // kept.
        if (cartItems == null)
            return new ArrayList<>();
        return cartItems;
    }

    public void setCartItems(List<CountStockReport> cartItems) {
        this.cartItems = cartItems;
    }
}
