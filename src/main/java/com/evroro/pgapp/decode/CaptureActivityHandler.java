package com.evroro.pgapp.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evroro.pgapp.camera.CameraManager;
import com.google.zxing.Result;

/**
 * Runs the scan loop of a scan screen on the main thread: asks the camera for a frame, has it
 * decoded on the decode thread, and asks for the next frame until one holds a code. A read code
 * goes to the screen's handleDecode, and so does null for a code that could not be read; after
 * either, scanning waits for restartPreviewAndDecode.
 */
public class CaptureActivityHandler extends Handler {

    /** The scan screen's side: gets the read code, or null when it could not be read. */
    public interface OnDecodeListener {
        void handleDecode(Result result);
    }

    /**
     * PREVIEW: a frame is out for decoding. SUCCESS: a result went to the screen, and scanning
     * waits. DONE: stopped for good.
     */
    private enum State {PREVIEW, SUCCESS, DONE}

    private final OnDecodeListener listener;
    private final DecodeThread decodeThread;
    private State state;

    /** Starts decoding at once; the camera must have been opened. */
    public CaptureActivityHandler(OnDecodeListener listener) {
        // Built on the main looper, so handleDecode always runs on the main thread, whatever
        // thread creates this.
        super(Looper.getMainLooper());
        this.listener = listener;
        decodeThread = new DecodeThread(this);
        decodeThread.start();
        // SUCCESS lets the restartPreviewAndDecode call below pass its check and ask for the first
        // frame.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        // Answers arriving after quitSynchronously are dropped, so no frame is asked of a stopped
        // camera.
        if (state == State.DONE) {
            return;
        }
        switch (message.what) {
            case DecodeThread.DECODE_SUCCEEDED:
                state = State.SUCCESS;
                listener.handleDecode((Result) message.obj);
                break;
            case DecodeThread.DECODE_UNREADABLE:
                state = State.SUCCESS;
                listener.handleDecode(null);
                break;
            case DecodeThread.DECODE_FAILED:
                // No code in this frame, so ask for the next one; state stays PREVIEW.
                requestFrame();
                break;
            default:
                break;
        }
    }

    /** Scans again after a result was handled; nothing while a frame is already being read. */
    public void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            requestFrame();
        }
    }

    private void requestFrame() {
        CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DecodeThread.DECODE);
    }

    /** Stops scanning and waits for the decode thread to end, before the camera is closed. */
    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        decodeThread.quit();
        try {
            // Waits at most 500 ms. A decode still running may post later, and the DONE check
            // drops that.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeCallbacksAndMessages(null);
    }
}
