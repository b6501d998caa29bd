/*
 * Checks a set of runtime permissions and reports the outcome through one of two callbacks.
 * Callers chain permissions, hasPermissions and noPermissions, then call check last, which reads
 * whatever was set at that moment. When isOverMarshmallow is false, the permissions are treated as
 * granted and only the granted callback can fire.
 */
package com.zalralin.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Permission checker.
 */
public class Checker {
    public interface Action0 {
        void call(String[] permissions);
    }
    public interface Action1 {
        void call(String[] permissions);
    }

    private Context context;
    private String[] permissions;

    private Action0 hasPermissions;
    private Action1 noPermissions;

    Checker(Context context) {
        this.context = context;
    }

    /**
     * Keeps the varargs array itself; a later call replaces it.
     */
    public Checker permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public Checker hasPermissions(Action0 func) {
        this.hasPermissions = func;
        return this;
    }

    /**
     * The denial callback is dropped when isOverMarshmallow is false, because check never reports
     * denials in that case.
     */
    public Checker noPermissions(Action1 func) {
        if (AndroidPermissions.isOverMarshmallow()) {
            this.noPermissions = func;
        } else {
            this.noPermissions = null;
        }
        return this;
    }

    public void check() {
        // Without permissions or a context, neither callback runs.
        if (this.permissions == null || this.permissions.length < 0 || this.context == null) return;
        if (!AndroidPermissions.isOverMarshmallow()) {
            if (hasPermissions != null) hasPermissions.call(this.permissions);
            return;
        }

        final int size = this.permissions.length;
        // A set, so a permission listed twice is reported once, in no guaranteed order.
        Set<String> diffs = new HashSet<>(size);
        for (int i=0; i<size; ++i) {
            if (this.context.checkSelfPermission(this.permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                diffs.add(this.permissions[i]);
            }
        }
        // Example: asking for CAMERA and LOCATION with only CAMERA granted passes just LOCATION to
        // noPermissions, while the granted callback always receives the full original array.
        if (diffs.size() == 0) {
            if (hasPermissions != null) hasPermissions.call(this.permissions);
        } else {
            if (noPermissions != null) noPermissions.call(diffs.toArray(new String[diffs.size()]));
        }
    }

}
