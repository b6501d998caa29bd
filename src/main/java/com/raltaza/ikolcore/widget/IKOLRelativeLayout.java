/*
 * A relative layout that builds its own rounded, press-aware background from a solid color, using
 * corner radii, ripple color, darkening rate and selector flag read from layout attributes. Every
 * color change goes through setBackgroundColor(int), which stores the color and rebuilds the
 * drawable. Below Lollipop that drawable is a state list with a darker pressed shape; from
 * Lollipop on it is a ripple over a rounded shape. The public setters change their field first and
 * then re-enter that method with the stored color, so the new value shows at once.
 */
package com.raltaza.ikolcore.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;

import com.raltaza.ikolcore.R;
import com.raltaza.ikolcore.util.IKOLCommands;

public class IKOLRelativeLayout extends RelativeLayout {

    /**
     * A positive value here overrides the four per-corner radii in initRadii.
     */
    int radius;
    int leftTopRadius;
    int rightTopRadius;
    int leftBottomRadius;
    int rightBottomRadius;
    int backgroundColor;
    int rippleColor;
    /**
     * Passed to IKOLCommands.getDarkerColor to shade the pressed shape below Lollipop. Defaults to
     * 10 when set from attributes.
     */
    int colorDifferenceRate;
    /**
     * When false, the pressed state reuses the normal shape and the ripple color equals the fill,
     * so a press shows no change.
     */
    boolean initSelector;
    /**
     * Holds eight values, an x/y pair per corner in the order left-top, right-top, right-bottom,
     * left-bottom, as GradientDrawable.setCornerRadii and RoundRectShape expect.
     */
    float[] radii;

    /**
     * With no AttributeSet, init returns at once, so every field keeps its Java default until a
     * setter runs.
     */
    public IKOLRelativeLayout(Context context) {
        super(context);
        init(context, null);
    }

    public IKOLRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public IKOLRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * This super constructor exists only from Lollipop.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public IKOLRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    void init(Context context, AttributeSet attrs){
        if(attrs == null)
            return;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IKOLRelativeLayout);
        // getDimensionPixelSize rounds and keeps a nonzero size at least 1px, while the per-corner
        // reads use getDimensionPixelOffset, which truncates.
        radius = a.getDimensionPixelSize(R.styleable.IKOLRelativeLayout_cornerRadiusLayout, 0);
        leftTopRadius = a.getDimensionPixelOffset(R.styleable.IKOLRelativeLayout_leftTopCornerRadius, 0);
        rightTopRadius = a.getDimensionPixelOffset(R.styleable.IKOLRelativeLayout_rightTopCornerRadius, 0);
        leftBottomRadius = a.getDimensionPixelOffset(R.styleable.IKOLRelativeLayout_leftBottomCornerRadius, 0);
        rightBottomRadius = a.getDimensionPixelOffset(R.styleable.IKOLRelativeLayout_rightBottomCornerRadius, 0);
        rippleColor = a.getColor(R.styleable.IKOLRelativeLayout_rippleBackgroundColor,
                getContext().getResources().getColor(android.R.color.darker_gray));
        colorDifferenceRate = a.getInt(R.styleable.IKOLRelativeLayout_colorDifferenceRate, 10);
        initSelector = a.getBoolean(R.styleable.IKOLRelativeLayout_initSelector, true);
        // Every attribute is read before recycling, since the TypedArray must not be used
        // afterwards.
        a.recycle();

        // Only a ColorDrawable yields a color here. Any other background type throws on the cast
        // and falls back to white.
        try {
            if(getBackground() != null){
                backgroundColor = ((ColorDrawable)getBackground()).getColor();
            } else {
                backgroundColor = Color.WHITE;
            }
        } catch(Exception e){
            backgroundColor = Color.WHITE;
        }

        // Replaces whatever background the layout set with the generated drawable.
        setBackgroundColor(backgroundColor);
    }

    /**
     * Rebuilding with the stored color switches the pressed feedback on or off immediately.
     */
    public void setSelectorStatus(boolean initSelector) {
        this.initSelector = initSelector;
        setBackgroundColor(backgroundColor);
    }

    /**
     * The background color is unchanged, but the drawable is rebuilt so the new ripple color takes
     * effect.
     */
    public void changeRippleColor(@ColorInt int rippleColor) {
        this.rippleColor = rippleColor;
        setBackgroundColor(backgroundColor);
    }

    /**
     * Both fields are set before the rebuild so that it sees the new ripple color.
     */
    public void setBackgroundColor(@ColorInt int color, @ColorInt int rippleColor){
        this.backgroundColor = color;
        this.rippleColor = rippleColor;
        setBackgroundColor(color);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Stored even on the transparent path, so later rebuilds from setSelectorStatus or
        // changeRippleColor reuse it.
        this.backgroundColor = color;
        // An exact match with transparent gets a plain color background with no shape, ripple or
        // pressed state.
        if(color == getResources().getColor(android.R.color.transparent)){
            super.setBackgroundColor(color);
            return;
        }

        // The radii are recomputed on every rebuild, so the current radius fields always apply.
        initRadii();

        // RippleDrawable exists only from Lollipop, so older devices get a state list instead.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            GradientDrawable normalGD = new GradientDrawable();
            normalGD.setColor(color);
            normalGD.setCornerRadii(radii);
            normalGD.setShape(GradientDrawable.RECTANGLE);

            GradientDrawable pressedGD = new GradientDrawable();
            pressedGD.setColor(IKOLCommands.getDarkerColor(color, colorDifferenceRate));
            pressedGD.setCornerRadii(radii);
            pressedGD.setShape(GradientDrawable.RECTANGLE);

            StateListDrawable sld = new StateListDrawable();
            // A StateListDrawable picks the first state that matches, so the pressed entry must
            // come before the wildcard, which matches every state.
            sld.addState(new int[]{android.R.attr.state_pressed}, !initSelector ? normalGD : pressedGD);
            sld.addState(StateSet.WILD_CARD, normalGD);
            // setBackground is available only from Jelly Bean, so earlier versions use
            // setBackgroundDrawable.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                setBackground(sld);
            } else {
                setBackgroundDrawable(sld);
            }
        } else {
            // With null inset and inner radii, the shape is a filled rounded rectangle.
            RoundRectShape rndrect = new RoundRectShape(radii, null, null);
            ShapeDrawable sd = new ShapeDrawable(rndrect);
            sd.getPaint().setColor(color);

            // A single empty state set matches every state, so the ripple always uses this one
            // color.
            ColorStateList csl = new ColorStateList(new int[][] { new int[]{}}, new int[] { initSelector ? rippleColor : color});
            // With a null mask, the ripple is bounded by the rounded content layer.
            RippleDrawable rd = new RippleDrawable(csl, sd, null);
            setBackground(rd);
        }
    }

    void initRadii(){
        // A positive radius gives eight equal values; radius 12 gives all 12s. Otherwise, if no
        // corner is negative, each corner uses its own value; rightBottom 6 with the rest 0 gives
        // {0,0,0,0,6,6,0,0}. Any negative corner makes every value zero.
        if(radius != 0 && radius > 0)
            radii = new float[] { radius, radius, radius, radius, radius, radius, radius, radius };
        else if(leftBottomRadius >= 0 && leftTopRadius >= 0 && rightBottomRadius >= 0 && rightTopRadius >= 0)
            radii = new float[] { leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius, rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius };
        else radii = new float[] { 0, 0, 0, 0, 0, 0, 0, 0 };
    }

}
