/*
 * Single-method callback that receives one CartItemDetail to act on.
 */
package com.evroro.pgapp.interfaces;

import com.evroro.pgapp.entities.CartItemDetail;

public interface CartProductInterface {
    void onDeleteSelected(CartItemDetail product);
}
