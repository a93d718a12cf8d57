/*
 * Two callbacks: one receives an ExchangeGiftOrder, and the other receives three filter strings.
 */
package com.evroro.pgapp.interfaces;

import com.evroro.pgapp.entities.ExchangeGiftOrder;

public interface ExChangeGiftInterface {
    void onSelectOrder(ExchangeGiftOrder order);
    void onConfirmFilter(String fromDate, String toDate, String accCode);
}
