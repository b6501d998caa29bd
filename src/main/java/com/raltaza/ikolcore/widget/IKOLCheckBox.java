/*
 * A checkbox whose checked state is copied from its parent's selected state each time the press is
 * released.
 */
package com.raltaza.ikolcore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

public class IKOLCheckBox extends AppCompatCheckBox {

    public IKOLCheckBox(Context context) {
        super(context);
    }

    public IKOLCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        // This runs before super clears the press, and it expects the parent to be a View.
        if (!pressed) setChecked(((View)getParent()).isSelected());
        super.setPressed(pressed);
    }
}
