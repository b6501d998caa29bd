// Stand-in for Google Analytics' Tracker (play-services-analytics), which is not served in usable
// form here (its AAR holds no classes). Analytics is a service not rebuilt here: the tracker keeps
// the screen name and ignores every hit it is sent.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    private String screenName;

    Tracker() {
    }

    // Nothing is collected, so the switches change nothing.
    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAdvertisingIdCollection(boolean enable) {
    }

    public void enableAutoActivityTracking(boolean enable) {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    // Hits go nowhere.
    public void send(Map<String, String> hit) {
    }
}
