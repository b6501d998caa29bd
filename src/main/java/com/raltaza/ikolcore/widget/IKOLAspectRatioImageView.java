/*
 * Measures an image so that its height follows the drawable's intrinsic height-to-width ratio at
 * the width the parent offers. onMeasure stores that ratio in scaleFactor, and onLayout then reads
 * it to scale the top and bottom edges it passes on. As a result, layout always uses the ratio
 * from the latest measure that had a usable drawable.
 */
package com.raltaza.ikolcore.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class IKOLAspectRatioImageView extends AppCompatImageView {

    /**
     * Stays 1.0 until a measure finds a drawable with a positive intrinsic width, so until then
     * onLayout passes its bounds on unchanged.
     */
    float scaleFactor = 1.0f;

    public IKOLAspectRatioImageView(Context context) {
        super(context);
    }

    public IKOLAspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IKOLAspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(getDrawable() != null && getDrawable().getIntrinsicWidth() > 0) {
            // The spec size is used whatever the spec mode is.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Integer arithmetic truncates: for width 300 and a 200x100 drawable, the height is
            // 300*100/200 = 150.
            int height = width * (getDrawable().getIntrinsicHeight()) / getDrawable().getIntrinsicWidth();
            scaleFactor = (float) getDrawable().getIntrinsicHeight()
                    / (float) getDrawable().getIntrinsicWidth();
            setMeasuredDimension(width, height);
        } else {
            // With no drawable, or one without an intrinsic width, there is no ratio to keep, so
            // normal ImageView measuring applies.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Each edge is multiplied and then truncated. With scaleFactor 0.5, top 100 and bottom 400
        // become 50 and 200.
        super.onLayout(changed, left, (int)(top * scaleFactor), right,
                (int)(bottom * scaleFactor));
    }
}
