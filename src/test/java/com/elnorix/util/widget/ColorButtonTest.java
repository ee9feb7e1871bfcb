/*
 * Checks that a ColorButton built the way layout inflation builds it gets a GradientDrawable
 * background with the default corner radius.
 */
package com.elnorix.util.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorButtonTest {

    // Inflation from a layout goes through the attribute-set constructor; it requests no attribute,
    // so the background keeps the default 2dp corners instead of values read past the array.
    @Test
    public void inflatedButtonKeepsDefaultCorners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ColorButton button = new ColorButton(activity, Robolectric.buildAttributeSet().build());
        // Compares with 2dp converted by DensityUtil at the activity's density, with zero
        // tolerance, so the values must match exactly.
        assertEquals(DensityUtil.dip2px(activity, 2.0F), ((GradientDrawable) button.getBackground()).getCornerRadius(), 0f);
    }
}
