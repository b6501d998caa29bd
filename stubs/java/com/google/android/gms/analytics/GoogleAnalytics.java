// Stand-in for Google Analytics' GoogleAnalytics (play-services-analytics), which is not served in
// usable form here (its AAR holds no classes). Analytics is a service not rebuilt here, so nothing
// is ever dispatched; this only hands out trackers.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    // Nothing is queued, so there is nothing to dispatch.
    public void setLocalDispatchPeriod(int seconds) {
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
