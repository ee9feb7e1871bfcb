/*
 * A Button whose background is a rounded shape from DrawableFactory, built from a corner radius
 * and a color taken from styled attributes or from the shared SDKSettings colors; the constructor
 * without an AttributeSet keeps the default Button background.
 */
package com.elnorix.util.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.elnorix.util.SDKSettings;

public class ColorButton extends Button {

    public ColorButton(Context context) {
        super(context);
    }

    public ColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyColorAttributes(context, attrs);
    }

    public ColorButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyColorAttributes(context, attrs);
    }

    private void applyColorAttributes(Context context, AttributeSet attrs) {
        // Each read checks the array length first, so a missing index falls back to a 2dp radius,
        // a null color and style index 1; index 0 is read both as the color string and as the
        // style number.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[0]);
        float radius = a.length() > 1 ? a.getDimension(1, DensityUtil.dip2px(context, 2.0F)) : DensityUtil.dip2px(context, 2.0F);
        String colorValue = a.length() > 0 ? a.getString(0) : null;
        int styleIndex = a.length() > 0 ? a.getInt(0, 1) : 1;
        a.recycle();

        // Styles 1 and 2 replace the attribute color with the first or second SDKSettings color;
        // any other index keeps the attribute's own string.
        if (styleIndex == 1) {
            colorValue = SDKSettings.firstColor;
        } else if (styleIndex == 2) {
            colorValue = SDKSettings.secondColor;
        }

        this.setBackground(DrawableFactory.generateButtonShape(radius, colorValue));
    }
}
