package com.raltaza.ikolcore;

import android.content.Context;
import android.content.Intent;

import tr.gov.dalrolix.ozelcocuklardestek.OCDSMainActivity;
import tr.gov.dalrolix.ozelcocuklardestek.TestOCDSApplication;

/**
 * The app with the web service settings the core's cloud, committee and poll calls read, which the app itself
 * never needs, and the notification server and screens of a caller using GCM. Tests set
 * webServiceVersion and notificationServerURL.
 */
public class TestIKOLApplication extends TestOCDSApplication {

    public static double webServiceVersion = 3.0;
    public static String notificationServerURL;

    @Override
    public double getWebServiceVersion() {
        return webServiceVersion;
    }

    @Override
    public String getCommitteeURL() {
        return getRootURL() + "/committee";
    }

    @Override
    public String getIKOLApplicationID() {
        return "42";
    }

    @Override
    public String getNotificationServerURL() {
        return notificationServerURL;
    }

    @Override
    public Intent getIntentWithAction(Context context, int intent_code, int service_id) {
        return new Intent(context, OCDSMainActivity.class).putExtra("t", intent_code).putExtra("u", service_id);
    }
}
