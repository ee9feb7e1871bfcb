/*
 * Scales a view tree's padding, fixed sizes and margins by one factor. relayoutViewWithScale
 * scales the given view through scaleView. For a ViewGroup it then reads the child array by
 * reflection and recurses into each entry, so every reachable descendant gets the same factor.
 * Values are rounded half-up, and any positive product below 0.5 is raised to 1 so that small
 * non-zero spacing does not vanish. Values are scaled from their current state, so two calls with
 * 0.5 compound to 0.25.
 */
package com.elnorix.redPacket;

import android.view.View;
import android.view.ViewGroup;

import com.elnorix.stringfog.StringDecryptor;

import java.lang.reflect.Field;
import java.math.BigDecimal;

public class ViewScaler {

    /**
     * ROUND_HALF_UP sends ties away from zero: 2.5 becomes 3 and -2.5 becomes -3. The float is
     * converted exactly, so a product stored just below .5 rounds down.
     */
    private static int roundToInt(float floatValue) {
        return new BigDecimal(floatValue).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    private static void scaleView(View view, float scale) {
        // Padding 10 with scale 0.25 gives 2.5, which rounds to 3. Padding 1 with scale 0.3 gives
        // 0.3, which is raised to 1 instead of 0.
        view.setPadding(
                view.getPaddingLeft() * scale > 0 && view.getPaddingLeft() * scale < 0.5 ? 1 : roundToInt(view.getPaddingLeft() * scale),
                view.getPaddingTop() * scale > 0 && view.getPaddingTop() * scale < 0.5 ? 1 : roundToInt(view.getPaddingTop() * scale),
                view.getPaddingRight() * scale > 0 && view.getPaddingRight() * scale < 0.5 ? 1 : roundToInt(view.getPaddingRight() * scale),
                view.getPaddingBottom() * scale > 0 && view.getPaddingBottom() * scale < 0.5 ? 1 : roundToInt(view.getPaddingBottom() * scale)
        );

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            // Only positive sizes are scaled; MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 keep
            // their meaning.
            if (lp.width > 0) {
                lp.width =roundToInt(lp.width * scale);
            }
            if (lp.height > 0) {
                lp.height = roundToInt(lp.height * scale);
            }

            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;

                // Negative margins skip the minimum-of-1 rule and round normally: -3 with scale
                // 0.5 gives -1.5, which becomes -2.
                if (mlp.leftMargin * scale > 0 && mlp.leftMargin * scale < 0.5)
                    mlp.leftMargin = 1;
                else
                    mlp.leftMargin = roundToInt(mlp.leftMargin * scale);

                if (mlp.rightMargin * scale > 0 && mlp.rightMargin * scale < 0.5)
                    mlp.rightMargin = 1;
                else
                    mlp.rightMargin = roundToInt(mlp.rightMargin * scale);

                if (mlp.topMargin * scale > 0 && mlp.topMargin * scale < 0.5)
                    mlp.topMargin = 1;
                else
                    mlp.topMargin = roundToInt(mlp.topMargin * scale);

                if (mlp.bottomMargin * scale > 0 && mlp.bottomMargin * scale < 0.5)
                    mlp.bottomMargin = 1;
                else
                    mlp.bottomMargin = roundToInt(mlp.bottomMargin * scale);
            }
        }
    }

    public static void relayoutViewWithScale(View view, float scale) {
        if (view == null) {
            return;
        }

        scaleView(view, scale);

        if (view instanceof ViewGroup) {
            Field f = null;
            View[] nodes = null;
            try {
                // read the group's child array via reflection
                f = ViewGroup.class.getDeclaredField(StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
                f.setAccessible(true);
                nodes = (View[])f.get(view);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            if (nodes != null) {
                for (View node : nodes) {
                    // A null entry in the array returns at once from the recursive call's opening
                    // check.
                    relayoutViewWithScale(node, scale);
                }
            }
        }
    }

}
