/*
 * Keeps a timestamp and an "updated" flag that a main-thread Runnable checks and clears every
 * TIME_OUT. If no setLastUpdate call came in between, notUpdate fires and the warning repeats each
 * period until stopStatusChecker is called.
 */
package com.aldato.helper;

import android.os.Handler;
import android.os.Looper;

import java.util.Date;

/**
 * Warns when no update from the box has arrived within TIME_OUT.
 */
public class CheckLastUpdateHelper {

    /**
     * In milliseconds, as postDelayed expects: 30 seconds.
     */
    public static final long TIME_OUT = 30000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long lastUpdate;
    private boolean updated;
    private Runnable checker;

    public interface OnNoUpdatedListner {
        void notUpdate();
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
        updated = true;
    }

    public String wasUpdated() {
        // 0 means setLastUpdate has never been called.
        return lastUpdate == 0 ? "No update yet" : "Last update at " + new Date(lastUpdate);
    }

    /**
     * Checks every TIME_OUT whether an update came since the last check.
     */
    public void startStatusChecker(final OnNoUpdatedListner listener) {
        // Removes any earlier checker so only one chain of checks runs.
        stopStatusChecker();
        // Only an update after this call counts for the first check.
        updated = false;
        checker = new Runnable() {
            @Override
            public void run() {
                if (!updated)
                    listener.notUpdate();
                updated = false;
                // Reposts itself, so the check runs until stopStatusChecker removes it.
                handler.postDelayed(this, TIME_OUT);
            }
        };
        handler.postDelayed(checker, TIME_OUT);
    }

    public void stopStatusChecker() {
        if (checker != null)
            handler.removeCallbacks(checker);
        checker = null;
    }
}
