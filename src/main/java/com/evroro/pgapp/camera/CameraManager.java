package com.evroro.pgapp.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Drives the back camera for the QR scanners: opens it on a preview surface, runs the preview and
 * hands single preview frames (NV21, previewWidth x previewHeight) to a handler on request.
 * One instance for the app, made by init and read by get.
 */
public final class CameraManager {

    /**
     * Null until init runs; get returns null before that.
     */
    private static CameraManager sCameraManager;

    private final PreviewCallback previewCallback = new PreviewCallback();
    private Camera camera;
    private boolean previewing;
    private int previewWidth;
    private int previewHeight;

    private CameraManager() {
    }

    /** Makes the app's camera manager once; later calls keep the first. */
    public static void init(Context context) {
        if (sCameraManager == null) {
            sCameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return sCameraManager;
    }

    /**
     * Opens the back camera on the surface and starts the preview. An IOException means there is
     * no camera to open; a RuntimeException from Camera.open means it was refused (no permission,
     * or in use by another app).
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // An open camera is reused, but the surface, orientation and focus are set again on every
        // call.
        if (camera == null) {
            // Camera.open gives null on a device without a back-facing camera.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no back camera");
            }
        }
        camera.setPreviewDisplay(holder);
        // The screens are portrait while the sensor is landscape.
        camera.setDisplayOrientation(90);
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // setParameters throws for a mode the camera does not support, so it is set only when
        // listed.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        // Read back after setParameters, so the size sent with each frame is the one the camera
        // uses.
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        startPreview();
    }

    /** Stops the preview and releases the camera for other apps; nothing when it is not open. */
    public synchronized void closeDriver() {
        if (camera != null) {
            // The preview is stopped before release, which also drops any pending frame request.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /** The open camera, or null. */
    public synchronized Camera getCamera() {
        return camera;
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // The frame callback is removed before stopping, so no frame is delivered once the
            // preview is stopped.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
        // This is cleared even when no preview was running, so a request made earlier is never
        // answered after stop.
        previewCallback.setHandler(null, 0);
    }

    /**
     * Asks for the next preview frame: it is sent to handler as message what, with arg1/arg2 the
     * frame's width and height and obj its bytes. Nothing while the preview is not running.
     */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, what);
            // One-shot: at most one frame per request; the caller must ask again for the next
            // frame.
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /** Turns the torch on or off where the camera has one; nothing when the camera is closed. */
    public synchronized void setFlashLight(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        // A mode the camera does not list leaves the flash as it was.
        if (flashModes != null && flashModes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /** Hands one frame to the handler that asked for it, then forgets the handler. */
    private final class PreviewCallback implements Camera.PreviewCallback {
        private Handler handler;
        private int what;

        /**
         * This locks the callback itself, so a new handler is never set halfway through a
         * delivery.
         */
        synchronized void setHandler(Handler handler, int what) {
            this.handler = handler;
            this.what = what;
        }

        @Override
        public synchronized void onPreviewFrame(byte[] data, Camera camera) {
            if (handler != null) {
                handler.obtainMessage(what, previewWidth, previewHeight, data).sendToTarget();
                // Cleared so that a frame is delivered once per request, even if another frame
                // arrives.
                handler = null;
            }
        }
    }
}
