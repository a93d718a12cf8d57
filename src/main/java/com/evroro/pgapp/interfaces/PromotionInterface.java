/*
 * Single-method callback that delivers one PromotionEvent to its implementer.
 */
package com.evroro.pgapp.interfaces;

import com.evroro.pgapp.entities.PromotionEvent;

public interface PromotionInterface {
    void onPromotionSeleted(PromotionEvent promotion);
}
