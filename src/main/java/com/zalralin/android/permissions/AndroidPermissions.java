/*
 * Static entry points: check wraps a context in a new Checker, result wraps an activity in a new
 * Result, and isOverMarshmallow tells whether the device runs API 23 or later, where permissions
 * are asked at runtime.
 */
package com.zalralin.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

/**
 * Entry point of the permission helpers.
 */
public class AndroidPermissions {

    public static Checker check(Context context) {
        return new Checker(context);
    }

    public static Result result(Activity activity) {
        return new Result(activity);
    }

    public static boolean isOverMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
