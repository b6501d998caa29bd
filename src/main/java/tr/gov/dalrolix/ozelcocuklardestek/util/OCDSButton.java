/*
 * A button that reads corner radii, a ripple colour, a colour-difference rate and a selector flag
 * from its XML attributes into fields. initRadii turns the radius fields into an eight-value
 * array, two entries per corner.
 */
package tr.gov.dalrolix.ozelcocuklardestek.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import tr.gov.dalrolix.ozelcocuklardestek.R;

public class OCDSButton extends AppCompatButton{
    int radius;
    int leftTopRadius;
    int rightTopRadius;
    int leftBottomRadius;
    int rightBottomRadius;


    int rippleColor;
    int backgroundColor;
    int colorDifferenceRate;
    float[] radii;
    boolean initSelector;

    public OCDSButton(Context context) {
        super(context);
        init(context,null);
    }

    public OCDSButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public OCDSButton(Context context,AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    /**
     * A button built in code has no attributes and returns early. Every field then keeps its Java
     * default: radii 0, rippleColor 0, colorDifferenceRate 0 and initSelector false, rather than
     * the XML defaults of darker_gray, 10 and true.
     */
    void init(Context context,@Nullable AttributeSet attrs){

        if(attrs == null) return;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OCDSButton);

        // The shared radius uses getDimensionPixelSize, which rounds and keeps nonzero sizes at
        // least 1 px. The corner radii use getDimensionPixelOffset, which truncates, so 2.6 px
        // becomes 3 here but 2 there.
        radius = typedArray.getDimensionPixelSize(R.styleable.OCDSButton_cornerRadiusLayout,0);
        leftTopRadius = typedArray.getDimensionPixelOffset(R.styleable.OCDSButton_leftTopCornerRadius,0);
        rightTopRadius = typedArray.getDimensionPixelOffset(R.styleable.OCDSButton_rightTopCornerRadius,0);
        leftBottomRadius = typedArray.getDimensionPixelOffset(R.styleable.OCDSButton_leftBottomCornerRadius,0);
        rightBottomRadius = typedArray.getDimensionPixelOffset(R.styleable.OCDSButton_rightBottomCornerRadius,0);
        rippleColor = typedArray.getColor(R.styleable.OCDSButton_rippleBackgroundColor,getContext().getResources().getColor(android.R.color.darker_gray));
        colorDifferenceRate = typedArray.getInt(R.styleable.OCDSButton_colorDifferenceRate,10);
        initSelector = typedArray.getBoolean(R.styleable.OCDSButton_initSelector,true);


        // Recycled once all values are read; the TypedArray must not be touched after this.
        typedArray.recycle();
    }


    /**
     * A positive shared radius overrides the per-corner values: radius 8 with leftTop 4 gives
     * eight 8s. A radius of 0 falls to the per-corner values, taken only when none is negative, in
     * the order left-top, right-top, right-bottom, left-bottom. Any negative corner gives all
     * zeros.
     */
    void initRadii(){
        if(radius != 0 && radius > 0)
        {
            radii = new float[]{radius,radius,radius,radius,radius,radius,radius,radius};
        }
        else if(leftBottomRadius >= 0 && leftTopRadius >= 0 && rightBottomRadius >= 0 && rightTopRadius >= 0) {
            radii = new float[]{leftTopRadius,leftTopRadius,rightTopRadius,rightTopRadius,rightBottomRadius,rightBottomRadius,leftBottomRadius,leftBottomRadius};
        }
        else
        {
            radii = new float[]{0,0,0,0,0,0,0,0};
        }

    }
}
