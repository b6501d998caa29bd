/*
 * Checks under Robolectric that the core's deleteOldFiles clears the app-named folder on external
 * storage once the installed version code is newer than the saved one and write permission is
 * held, and that it then saves the new version.
 */
package com.raltaza.ikolcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;

import com.raltaza.ikolcore.util.IKOLSharedPref;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IKOLApplicationTest {

    @Test
    public void anUpdateWithStoragePermissionDeletesTheOldFiles() throws Exception {
        IKOLApplication app = (IKOLApplication) RuntimeEnvironment.getApplication();
        File dir = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));
        dir.mkdirs();
        File old = new File(dir, "old.jpg");
        old.createNewFile();
        // The current version code is saved first; raising the package's version code to 2
        // afterwards makes the app look updated.
        IKOLSharedPref.saveApplicationVersionCode();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        app.deleteOldFiles();
        assertFalse(old.exists());
        // Expects the saved version to have been raised to the installed 2.
        assertEquals(2, IKOLSharedPref.getSavedApplicationVersion());
    }
}
