/*
 * Single callback that receives a cart item plus two quantity strings.
 */
package com.evroro.pgapp.interfaces;

import com.evroro.pgapp.entities.CartItemDetail;

public interface CheckQtyAvailInterface {
    void onQtyChecked(CartItemDetail item, String qtySelect,String qtyAvai);
}
