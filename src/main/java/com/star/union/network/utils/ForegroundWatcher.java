/*
 * Measures how long the app spends in the foreground and calls back once that time reaches the
 * delay given to watch. Activity start and stop events are posted to one background HandlerThread,
 * so the counting and ticking all run in order on that thread. When the first activity starts, a
 * tick chain begins; each tick adds one second to current and either fires the callback or
 * schedules the next tick one second later. When the last activity stops, pending ticks are
 * removed, but current is kept, so foreground time adds up across sessions until destroy clears
 * it. init registers the lifecycle callbacks at most once until destroy unregisters them.
 */
package com.star.union.network.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 按秒累计应用处于前台的时长，达到指定延时后回调
 */
public class ForegroundWatcher implements Application.ActivityLifecycleCallbacks {
    private static final int INTERVAL = 1000;

    private static final int WHAT_ACTIVITY_STARTED = 0;
    private static final int WHAT_ACTIVITY_STOPPED = 1;
    private static final int WHAT_TICK = 2;

    /**
     * Changed only on the handler thread, but also read from the caller's thread in watch, so it
     * is atomic.
     */
    private AtomicInteger activityCount = new AtomicInteger();
    private HandlerThread countThread = new HandlerThread("ForegroundWatcherThread");
    private Handler handler;

    /**
     * Volatile so init and destroy called from different threads see the same flag.
     */
    private volatile boolean initialized;

    private long delay;
    private long current;
    private Callback callback;

    public interface Callback {
        void callback();
    }

    public ForegroundWatcher() {
        countThread.start();
        // Built on the worker thread's looper, so handleMessage runs only on that thread.
        handler = new Handler(countThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_ACTIVITY_STARTED:
                        // True only for the first started activity, when the app moves from
                        // background to foreground.
                        if (activityCount.getAndIncrement() == 0) {
                            // A delay of 0 means nothing is being watched; the count has already
                            // been updated, so later stop events stay balanced.
                            if (delay == 0) {
                                return;
                            }
                            synchronized (ForegroundWatcher.this) {
                                // The first tick runs at once and credits a full second. With
                                // delay 3000, ticks at about 0 s, 1 s and 2 s bring current to
                                // 1000, 2000 and 3000, so the callback fires after about 2 s in
                                // the foreground.
                                sendEmptyMessage(WHAT_TICK);
                            }
                        }
                        break;

                    case WHAT_ACTIVITY_STOPPED:
                        // Reaching 0 means the last started activity has stopped and the app is in
                        // the background.
                        if (activityCount.decrementAndGet() == 0) {
                            if (delay == 0) {
                                return;
                            }
                            synchronized (ForegroundWatcher.this) {
                                removeMessages(WHAT_TICK);
                            }
                        }
                        break;

                    case WHAT_TICK:
                        synchronized (ForegroundWatcher.this) {
                            current = current + INTERVAL;
                            // Once the callback has fired, no further tick is scheduled, so the
                            // chain stops here.
                            if (current >= delay) {
                                if (callback != null) {
                                    callback.callback();
                                }
                            } else {
                                sendEmptyMessageDelayed(WHAT_TICK, INTERVAL);
                            }
                        }
                        break;
                }
            }
        };
    }

    public void watch(long delay, Callback callback) {
        synchronized (ForegroundWatcher.this) {
            this.delay = delay;
            this.callback = callback;
            // If the app is already in the foreground, no start event will come, so the chain is
            // started here, with its first tick one interval away.
            if (activityCount.get() > 0) {
                // A tick chain already running is replaced, not doubled.
                handler.removeMessages(WHAT_TICK);
                handler.sendEmptyMessageDelayed(WHAT_TICK, INTERVAL);
            }
        }
    }

    public void destroy(Application application) {
        application.unregisterActivityLifecycleCallbacks(this);
        initialized = false;
        callback = null;
        // With delay 0, later start and stop events skip all tick handling until watch is called
        // again.
        this.delay = 0;
        this.current = 0;
    }

    public void init(Application application) {
        if (initialized) {
            return;
        }
        initialized = true;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        handler.sendEmptyMessage(WHAT_ACTIVITY_STARTED);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        handler.sendEmptyMessage(WHAT_ACTIVITY_STOPPED);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
