package dk.dorvevo.app.ui.custom;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that passes on the first click and drops the clicks that follow within
 * {@link #INTERVAL_MS} of it, so a double tap does not run an action twice.
 */
public abstract class ClickThrottleListener implements View.OnClickListener {

    static final long INTERVAL_MS = 1000;

    private long lastClickTime = -INTERVAL_MS;

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < INTERVAL_MS) return;
        lastClickTime = now;
        onThrottledClick(view);
    }

    public abstract void onThrottledClick(View view);
}
