/*
 * Single-method callback that receives one ProductGift to act on.
 */
package com.evroro.pgapp.interfaces;

import com.evroro.pgapp.entities.ProductGift;

public interface GiftInterface {
    void onQty(ProductGift product);
}
