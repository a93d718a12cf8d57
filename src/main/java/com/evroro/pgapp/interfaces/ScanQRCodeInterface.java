/*
 * Single-method callback that delivers one ExchangeGiftOrder to its implementer.
 */
package com.evroro.pgapp.interfaces;

import com.evroro.pgapp.entities.ExchangeGiftOrder;

public interface ScanQRCodeInterface {
    void onScanCompleted(ExchangeGiftOrder order);
}
