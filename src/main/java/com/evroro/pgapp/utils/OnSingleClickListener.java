/*
 * Drops clicks that arrive within one second of the last accepted click, timed with the boot-time
 * clock, and forwards the rest to onSingleClick.
 */
package com.evroro.pgapp.utils;

import android.os.SystemClock;
import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 1000; // 1 second means 1 clicked

    private long lastClickTime = 0;

    @Override
    public final void onClick(View v) {
        long currentTime = SystemClock.elapsedRealtime();
        // Only accepted clicks move lastClickTime: clicks at 5.0 s and 5.6 s give one call, and a
        // further click at 6.0 s gives another.
        if (currentTime - lastClickTime >= MIN_CLICK_INTERVAL) {
            lastClickTime = currentTime;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
