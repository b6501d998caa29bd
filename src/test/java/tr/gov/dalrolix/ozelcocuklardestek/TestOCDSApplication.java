package tr.gov.dalrolix.ozelcocuklardestek;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

/**
 * Robolectric starts this in place of OCDSApplication. Its package is unsigned, unlike every
 * installed app; an unreadable signature lets IKOLCommands.isDebuggable answer false as on a device.
 */
public class TestOCDSApplication extends OCDSApplication {

    @Override
    public void onCreate() {
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures = new Signature[]{new Signature("00")};
        super.onCreate();
    }
}
