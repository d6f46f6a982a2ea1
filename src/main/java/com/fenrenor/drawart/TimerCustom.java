package com.fenrenor.drawart;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls onTick once a second on the main thread, from its creation until cancel, which ends it
 * with onFinish. pause stops the ticks and resume starts them again.
 */
public abstract class TimerCustom {
    private static final long INTERVAL = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
            handler.postDelayed(this, INTERVAL);
        }
    };

    public TimerCustom() {
        resume();
    }

    protected abstract void onTick();

    protected abstract void onFinish();

    public void pause() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        if (!running) {
            running = true;
            handler.postDelayed(tick, INTERVAL);
        }
    }

    public void cancel() {
        pause();
        onFinish();
    }
}
