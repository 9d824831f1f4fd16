/*
 * One Runnable reposts itself on the main looper. Each run subtracts the real time elapsed since
 * the last tick from remaining, so late posts do not make the count drift. start resets to the
 * total, pause folds the elapsed time into remaining, and resume restarts the clock from now.
 */
package cn.com.solvovex.unicornaged.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A count-down that can pause and resume: onInterval(remaining ms) every interval on the main thread,
 * onFinish when the total time is used up.
 */
public class DownTimer {
    private long totalTime;
    private long intervalTime = 1000;
    private long remaining;
    private long lastTick;
    private boolean running;
    private TimeListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long now = SystemClock.elapsedRealtime();
            remaining -= now - lastTick;
            lastTick = now;
            if (remaining <= 0) {
                running = false;
                remaining = 0;
                if (listener != null) {
                    listener.onFinish();
                }
                return;
            }
            if (listener != null) {
                listener.onInterval(remaining);
            }
            // The next delay is capped at what is left: with total 2500 and interval 1000,
            // onInterval gets 1500, then 500, then onFinish comes 500 ms later.
            handler.postDelayed(this, Math.min(intervalTime, remaining));
        }
    };

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setTimerLiener(TimeListener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.removeCallbacks(tick);
        remaining = totalTime;
        running = true;
        lastTick = SystemClock.elapsedRealtime();
        // A total of zero still posts, with no delay, and the first tick calls onFinish.
        handler.postDelayed(tick, Math.min(intervalTime, remaining));
    }

    public void pause() {
        if (running) {
            handler.removeCallbacks(tick);
            // If pause comes after the time has run out, remaining drops to zero or below and
            // resume then does nothing.
            remaining -= SystemClock.elapsedRealtime() - lastTick;
            running = false;
        }
    }

    public void resume() {
        if (!running && remaining > 0) {
            running = true;
            lastTick = SystemClock.elapsedRealtime();
            handler.postDelayed(tick, Math.min(intervalTime, remaining));
        }
    }

    /**
     * Cancel keeps remaining, so a later resume continues from the value at the last tick rather
     * than restarting.
     */
    public void cancel() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public interface TimeListener {
        void onInterval(long remainTime);

        void onFinish();
    }
}
