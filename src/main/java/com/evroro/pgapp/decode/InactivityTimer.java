package com.evroro.pgapp.decode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.evroro.pgapp.camera.CameraManager;

/**
 * Leaves a scan screen left unused for five minutes, so the camera does not run for nothing. Each
 * onActivity starts the five minutes again; the screen is left only while its camera is open,
 * i.e. while it is the screen shown.
 */
public final class InactivityTimer {

    /**
     * 5 * 60 * 1000 = 300000 ms.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance, so removeCallbacks finds the one that was posted.
     */
    private final Runnable leave = this::leaveIfScanning;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    public void onActivity() {
        // Removing first keeps at most one pending leave.
        handler.removeCallbacks(leave);
        handler.postDelayed(leave, INACTIVITY_DELAY_MS);
    }

    /**
     * Call when the screen goes away, so leave does not run later on a gone screen.
     */
    public void shutdown() {
        handler.removeCallbacks(leave);
    }

    private void leaveIfScanning() {
        CameraManager cameraManager = CameraManager.get();
        if (!activity.isFinishing() && cameraManager != null && cameraManager.isOpen()) {
            activity.onBackPressed();
        }
    }
}
