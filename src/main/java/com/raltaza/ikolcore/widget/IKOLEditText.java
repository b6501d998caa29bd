/*
 * An edit text that applies a custom font chosen by an index from its layout attributes, mapping
 * that index to a typeface with the same IKOLTextView lookup other widgets use.
 */
package com.raltaza.ikolcore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.raltaza.ikolcore.R;
import com.raltaza.ikolcore.util.IKOLTypefaceUtils;

public class IKOLEditText extends AppCompatEditText {

    /**
     * With no AttributeSet, init returns at once and the default typeface stays.
     */
    public IKOLEditText(Context context) {
        super(context);
        init(context, null);
    }

    public IKOLEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public IKOLEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    void init(Context context, AttributeSet attrs){
        if(attrs == null)
            return;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IKOLEditText);
        // Index 0 is used when the attribute is absent. The index is read before recycle, since
        // the TypedArray can't be used afterwards.
        int selectedFont =  a.getInt(R.styleable.IKOLTextView_customFont, 0);
        a.recycle();

        // getTypefaceForIndex turns the index into a typeface name, which IKOLTypefaceUtils then
        // loads.
        setTypeface(IKOLTypefaceUtils.getTypeface(
                IKOLTextView.getTypefaceForIndex(selectedFont)));
    }
}
