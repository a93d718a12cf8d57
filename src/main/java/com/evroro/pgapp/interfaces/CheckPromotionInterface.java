/*
 * Single-method callback that delivers a GiftCode together with its GiftPromoTracking object.
 */
package com.evroro.pgapp.interfaces;

import com.evroro.pgapp.entities.GiftCode;
import com.evroro.pgapp.entities.GiftPromoTracking;

public interface CheckPromotionInterface {
    void onCheckPromotionSuccess(GiftCode promotion, GiftPromoTracking tracking);
}
