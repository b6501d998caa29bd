package com.raltaza.ikolcore;

import tr.gov.dalrolix.ozelcocuklardestek.TestOCDSApplication;

/**
 * The app with the web service settings the core's cloud, committee and poll calls read, which the app itself
 * never needs. Tests set webServiceVersion.
 */
public class TestIKOLApplication extends TestOCDSApplication {

    public static double webServiceVersion = 3.0;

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
}
