/*
 * Installs MultiDex, creates the shared Google Analytics instance and its tracker, and sets
 * "show_rate_success" while the user has not rated.
 */
package com.fenrenor.drawart;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class App extends Application {
    /**
     * Static, reached through analytics() and getDefaultTracker(); both stay null until onCreate
     * has run.
     */
    private static GoogleAnalytics analytics;
    private static Tracker tracker;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initGA();
        if (!Constant.isRated(this))
            Constant.setBoolean(getApplicationContext(), "show_rate_success", true);
    }

    public static GoogleAnalytics analytics() {
        return analytics;
    }

    public static Tracker getDefaultTracker() {
        return tracker;
    }

    private void initGA() {
        analytics = GoogleAnalytics.getInstance(this);

        tracker = analytics.newTracker(Constant.ga_unit);
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
    }
}
