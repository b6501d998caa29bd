/*
 * Register per request code with addPermissions and putActions, which return this for chaining.
 * Then pass the arguments of the activity's onRequestPermissionsResult to result.
 */
package com.zalralin.android.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles a permission request's answer: the actions put for its request code run, granted when
 * every permission registered for that code was granted, else denied with the first one refused.
 */
public class Result {
    public interface Granted {
        void call();
    }

    public interface Denied {
        void call(String permission, boolean shouldShowRational);
    }

    private final Activity activity;
    private final Map<Integer, String[]> permissions = new HashMap<>();
    private final Map<Integer, Granted> granted = new HashMap<>();
    private final Map<Integer, Denied> denied = new HashMap<>();

    Result(Activity activity) {
        this.activity = activity;
    }

    public Result addPermissions(int requestCode, String... permissions) {
        // A second call with the same code replaces the earlier list; it doesn't add to it.
        this.permissions.put(requestCode, permissions);
        return this;
    }

    public Result putActions(int requestCode, Granted granted, Denied denied) {
        this.granted.put(requestCode, granted);
        this.denied.put(requestCode, denied);
        return this;
    }

    public void result(int requestCode, String[] permissions, int[] grantResults) {
        String[] registered = this.permissions.get(requestCode);
        // Answers for codes that were never registered are ignored, and neither action runs.
        if (registered == null) return;
        // Goes in the order given to addPermissions, which is why the first refused permission is
        // the one reported. An empty list for the code counts as granted.
        for (String permission : registered) {
            boolean isGranted = false;
            // A registered permission absent from the answer stays refused. For example,
            // registered {CAMERA, AUDIO} with only CAMERA granted gives denied(AUDIO). An empty
            // answer denies the first permission.
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (permissions[i].equals(permission)) {
                    // If a permission appears twice in the answer, the later entry decides.
                    isGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
            }
            if (!isGranted) {
                Denied action = denied.get(requestCode);
                // The rationale flag is read from the activity at this moment, not taken from the
                // answer.
                if (action != null) action.call(permission, ActivityCompat.shouldShowRequestPermissionRationale(activity, permission));
                // Stops at the first refusal, so denied runs at most once per answer and granted
                // doesn't run.
                return;
            }
        }
        Granted action = granted.get(requestCode);
        // Reached only when every registered permission was granted. A code with no actions put is
        // skipped without error.
        if (action != null) action.call();
    }
}
