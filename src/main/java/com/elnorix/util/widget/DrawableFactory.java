/*
 * Builds a rounded-rectangle GradientDrawable for button backgrounds from a corner radius and an
 * optional colour string.
 */
package com.elnorix.util.widget;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

public class DrawableFactory {
    // Rounded button background; an unset ("") colour leaves the fill empty.
    public static Drawable generateButtonShape(float radius, String color) {
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(radius);
        if (!TextUtils.isEmpty(color)) {
            // Color.parseColor accepts forms such as #FF3366 or #80FF3366 and throws
            // IllegalArgumentException on a colour it does not know.
            gd.setColor(Color.parseColor(color));
        }
        return gd;
    }
}
