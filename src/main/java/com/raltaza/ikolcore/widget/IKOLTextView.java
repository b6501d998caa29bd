/*
 * Text view whose typeface comes from the customFont XML attribute. The constructors that receive
 * attributes call init, which reads that integer, maps it through FONTS to an IKOLTypeface and
 * applies the typeface IKOLTypefaceUtils returns for it.
 */
package com.raltaza.ikolcore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.raltaza.ikolcore.R;
import com.raltaza.ikolcore.util.IKOLTypefaceUtils;
import com.raltaza.ikolcore.util.IKOLTypefaceUtils.IKOLTypeface;

/**
 * TextView that applies the customFont attribute through IKOLTypefaceUtils.
 */
public class IKOLTextView extends AppCompatTextView {

    /**
     * Typefaces by customFont value (res/values/attrs.xml); 0, the default, is Roboto Regular.
     */
    private static final IKOLTypeface[] FONTS = {
            IKOLTypeface.Roboto_Regular, IKOLTypeface.Roboto_Bold, IKOLTypeface.Roboto_Light,
            IKOLTypeface.Roboto_Medium, IKOLTypeface.Roboto_Thin, IKOLTypeface.Roboto_Italic,
            IKOLTypeface.Roboto_Bold_Italic, IKOLTypeface.Roboto_Light_Italic,
            IKOLTypeface.Roboto_Condensed_Regular, IKOLTypeface.Roboto_Condensed_Bold};

    /**
     * Views built from code without attributes skip init, so they keep the typeface
     * AppCompatTextView gives them.
     */
    public IKOLTextView(Context context) {
        super(context);
    }

    public IKOLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public IKOLTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IKOLTextView);
        int selectedFont = a.getInt(R.styleable.IKOLTextView_customFont, 0);
        // The int has already been copied out, so the TypedArray can be returned to the system
        // before the typeface is set.
        a.recycle();

        setTypeface(IKOLTypefaceUtils.getTypeface(getTypefaceForIndex(selectedFont)));
    }

    public static IKOLTypeface getTypefaceForIndex(int index) {
        // There is no bounds check: customFont 2 gives Roboto_Light, while any value outside 0 to
        // 9 throws ArrayIndexOutOfBoundsException.
        return FONTS[index];
    }
}
