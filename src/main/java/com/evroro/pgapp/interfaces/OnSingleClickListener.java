/*
 * Click listener that drops any click arriving less than 800 ms after the last accepted one, then
 * forwards the rest to onSingleClick.
 */
package com.evroro.pgapp.interfaces;

import android.os.SystemClock;
import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 800;
    /**
     * Starts at 0, so the first click is always accepted.
     */
    private long mLastClickTime = 0;

    /**
     * Declared final so subclasses cannot bypass the interval check. A click at 500 ms after the
     * last accepted one is dropped, while one at 900 ms goes through.
     */
    @Override
    public final void onClick(View view) {
        long currentTime = SystemClock.uptimeMillis();
        long elapsedTime = currentTime - mLastClickTime;
        if (elapsedTime < MIN_CLICK_INTERVAL) {
            return;
        }
        // Rejected clicks do not update this time, so the interval is measured only from the last
        // accepted click.
        mLastClickTime = SystemClock.uptimeMillis();
        onSingleClick(view);
    }

    public abstract void onSingleClick(View v);
}
