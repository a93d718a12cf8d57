package com.evroro.pgapp.decode;

import com.evroro.pgapp.ux.fragment.QrCodeExchangeGiftFragment;

/** The scan loop of the gift-exchange scan screen: codes go to its handleDecode. */
public class CaptureActivityHandlerExchangeGift extends CaptureActivityHandler {

    public CaptureActivityHandlerExchangeGift(QrCodeExchangeGiftFragment fragment) {
        // The fragment's handleDecode is the listener, so it also gets null for an unreadable
        // code.
        super(fragment::handleDecode);
    }
}
