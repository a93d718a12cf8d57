/*
 * Single callback that receives a list of CartItems plus a docType String.
 */
package com.evroro.pgapp.interfaces;

import com.evroro.pgapp.entities.CartItem;

import java.util.List;

public interface ReportSalesInterface {
    void onUpdateOrderDay(List<CartItem> cartItems, String docType );
}
