/*
 * Uses the Context given at construction to hide the soft keyboard through IKOLCommands whenever a
 * single tap on the form is confirmed.
 */
package com.raltaza.ikolcore.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener use a form. Hides keyboard if touch screen
 */

public class IKOLFormGestureListener extends GestureDetector.SimpleOnGestureListener {

    Context context;

    public IKOLFormGestureListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        IKOLCommands.hideKeyboard(this.context);
        // Returning true marks the tap as consumed.
        return true;
    }
}
