/*
 * Builds the custom button, edit text, text view and relative layout from attribute sets and
 * checks what the attributes change. The first test checks the customFont and cornerRadiusLayout
 * attributes, and the fallback font when no attributes are given. The second test checks that a
 * background color set first survives a later ripple color or selector change. The background
 * stays a RippleDrawable whose first layer keeps that color.
 */
package com.raltaza.ikolcore.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;

import com.raltaza.ikolcore.R;
import com.raltaza.ikolcore.util.IKOLTypefaceUtils;
import com.raltaza.ikolcore.util.IKOLTypefaceUtils.IKOLTypeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IKOLWidgetsTest {

    @Test
    public void widgetsTakeTheirFontAndCornersFromAttributes() {
        Context context = RuntimeEnvironment.getApplication();
        // The font name and an 8px corner radius, shared by all three widgets below.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.customFont, "roboto_condensed_bold")
                .addAttribute(R.attr.cornerRadiusLayout, "8px")
                .build();

        // Makes sure the two typefaces differ; otherwise the assertSame checks below would pass
        // even if the attribute were ignored.
        assertNotSame(IKOLTypefaceUtils.getTypeface(IKOLTypeface.Roboto_Regular), IKOLTypefaceUtils.getTypeface(IKOLTypeface.Roboto_Condensed_Bold));
        IKOLButton button = new IKOLButton(context, attrs);
        assertSame(IKOLTypefaceUtils.getTypeface(IKOLTypeface.Roboto_Condensed_Bold), button.getTypeface());
        // The 8px attribute ends up as 8 in the radii array, read here at index 3.
        assertEquals(8f, button.radii[3], 0f);
        assertTrue(button.getBackground() instanceof RippleDrawable);

        assertSame(IKOLTypefaceUtils.getTypeface(IKOLTypeface.Roboto_Condensed_Bold), new IKOLEditText(context, attrs).getTypeface());
        assertSame(IKOLTypefaceUtils.getTypeface(IKOLTypeface.Roboto_Condensed_Bold), new IKOLTextView(context, attrs).getTypeface());
        // An empty attribute set falls back to Roboto_Regular.
        assertSame(IKOLTypefaceUtils.getTypeface(IKOLTypeface.Roboto_Regular),
                new IKOLTextView(context, Robolectric.buildAttributeSet().build()).getTypeface());
    }

    @Test
    public void aNewColorStaysWhenTheRippleOrSelectorChanges() {
        Context context = RuntimeEnvironment.getApplication();
        IKOLButton button = new IKOLButton(context);
        // The color is set before the ripple or selector change, so the check shows that the
        // change rebuilds the background without dropping the color.
        button.setBackgroundColor(Color.RED);
        button.changeRippleColor(Color.BLUE);
        IKOLRelativeLayout layout = new IKOLRelativeLayout(context);
        layout.setBackgroundColor(Color.RED);
        layout.setSelectorStatus(false);
        for (RippleDrawable background : new RippleDrawable[]{(RippleDrawable) button.getBackground(), (RippleDrawable) layout.getBackground()}) {
            // Layer 0 of each ripple is a ShapeDrawable whose paint must still be red.
            assertEquals(Color.RED, ((ShapeDrawable) background.getDrawable(0)).getPaint().getColor());
        }
    }
}
