/*
 * Robolectric test that builds an OCDSButton from an attribute set giving each custom attribute a
 * value, then checks each value reached its field. The corner radii get distinct numbers, 4 to 7,
 * so two attributes read into each other's fields fail.
 */
package tr.gov.dalrolix.ozelcocuklardestek.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tr.gov.dalrolix.ozelcocuklardestek.R;

@RunWith(RobolectricTestRunner.class)
public class OCDSButtonTest {

    @Test
    public void eachAttributeLandsInItsField() {
        // Dimensions are given in px, which Android does not scale by screen density, so "4px"
        // reads as 4 whatever display the runner sets up.
        OCDSButton button = new OCDSButton(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.colorDifferenceRate, "20")
                .addAttribute(R.attr.cornerRadiusLayout, "1px")
                .addAttribute(R.attr.initSelector, "false")
                .addAttribute(R.attr.leftBottomCornerRadius, "4px")
                .addAttribute(R.attr.leftTopCornerRadius, "5px")
                .addAttribute(R.attr.rightBottomCornerRadius, "6px")
                .addAttribute(R.attr.rightTopCornerRadius, "7px")
                .addAttribute(R.attr.rippleBackgroundColor, "#ff0000")
                .build());
        assertEquals(20, button.colorDifferenceRate);
        assertEquals(1, button.radius);
        assertFalse(button.initSelector);
        assertEquals(4, button.leftBottomRadius);
        assertEquals(5, button.leftTopRadius);
        assertEquals(6, button.rightBottomRadius);
        assertEquals(7, button.rightTopRadius);
        // "#ff0000" has no alpha digits, so it parses as opaque 0xFFFF0000, the value of
        // Color.RED.
        assertEquals(Color.RED, button.rippleColor);
    }
}
