/*
 * Single callback that receives a rating value as a String.
 */
package com.evroro.pgapp.interfaces;

public interface RateVisitInterface {
    void onRateConfirm(String star);
}
