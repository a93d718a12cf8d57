package com.evroro.pgapp.decode;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.NotFoundException;
import com.google.zxing.Result;

/**
 * Decodes preview frames off the main thread. A DECODE message (arg1 width, arg2 height, obj the
 * frame) is answered to the capture handler with DECODE_SUCCEEDED (obj the Result), DECODE_UNREADABLE
 * (a code that could not be read) or DECODE_FAILED (no code in the frame).
 */
final class DecodeThread extends HandlerThread {
    /**
     * DECODE is handled on this thread; the other three are answers sent to the capture handler.
     */
    static final int DECODE = 1;
    static final int DECODE_SUCCEEDED = 2;
    static final int DECODE_UNREADABLE = 3;
    static final int DECODE_FAILED = 4;

    private final Handler captureHandler;
    private final DecodeManager decodeManager = new DecodeManager();
    private Handler handler;

    DecodeThread(Handler captureHandler) {
        super("qr-decode");
        this.captureHandler = captureHandler;
    }

    /** The handler frames are sent to; the thread must have been started. */
    synchronized Handler getHandler() {
        // Created on first use. The method is synchronized so there is only one handler, and
        // getLooper waits until the started thread has its looper.
        if (handler == null) {
            handler = new Handler(getLooper(), this::decode);
        }
        return handler;
    }

    private boolean decode(Message message) {
        if (message.what != DECODE) {
            // false passes any other message on to Handler.handleMessage.
            return false;
        }
        int what;
        Result result = null;
        try {
            result = decodeManager.decode((byte[]) message.obj, message.arg1, message.arg2);
            what = result != null ? DECODE_SUCCEEDED : DECODE_UNREADABLE;
        } catch (NotFoundException e) {
            what = DECODE_FAILED;
        }
        // result is null for UNREADABLE and FAILED. Each DECODE gets exactly one answer, and that
        // keeps the scan loop going.
        captureHandler.obtainMessage(what, result).sendToTarget();
        return true;
    }
}
