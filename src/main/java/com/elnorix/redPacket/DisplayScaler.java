/*
 * Scales a view tree laid out for a 480-pixel reference so it fits the current screen. The
 * constructor reads the display size once and derives the scale factors. resetViewWithScale then
 * walks the tree recursively and calls scaleView on each view, which rewrites padding, width,
 * height and margins in place. Every value is multiplied by widthScale, so the layout keeps its
 * proportions. Because values are multiplied rather than replaced, running the walk twice over the
 * same tree scales it twice.
 */
package com.elnorix.redPacket;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.elnorix.stringfog.StringDecryptor;

import java.lang.reflect.Field;
import java.math.BigDecimal;

/**
 * Class to handle the scaling of views based on the device's
 * resolution.
 * 
 */
public class DisplayScaler {

    private DisplayMetrics displayMetrics;


    /**
     * Screen pixels per reference pixel on each axis, measured against 480 pixels. For example, a
     * screen 1080 pixels wide gives 1080 / 480 = 2.25.
     */
    public float widthScale;
    public float heightScale;
    public int screenWidth;
    public int screenHeight;
    /**
     * Becomes true on the first call to resetViewWithScale with a non-null view, and never goes
     * back to false.
     */
    private boolean initialized = false;


    public DisplayScaler(Activity activity) {
        initDisplayMetrics(activity);
    }

    /**
     * Setup the display metrics of a given activity.
     */
    private void initDisplayMetrics(Activity activity) {
        displayMetrics = activity.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // The float cast keeps the fraction. Integer division would turn 800 / 480 into 1 instead
        // of about 1.67.
        heightScale = ((float) screenHeight) / 480;
        widthScale = ((float) screenWidth) / 480;
    }

    /**
     * Apply the scaler to the padding, size and margins of a given view.
     * 
     * @param currentView
     *            the view to scale.
     */
    private void scaleView(View currentView) {

        // Each edge follows the same rule. A scaled value above 0 and below 0.5 becomes 1, so a
        // thin nonzero padding does not vanish; anything else goes through convertFloatToInt. Top
        // and bottom also use widthScale, so vertical spacing grows with screen width, not height.
        int paddingLeft = 0, paddingRight = 0, paddingTop = 0, paddingBottom = 0;

        if ((currentView.getPaddingLeft() * widthScale) > 0
                && (currentView.getPaddingLeft() * widthScale) < 0.5) {
            paddingLeft = 1;
        }
        else {
            paddingLeft = convertFloatToInt(currentView.getPaddingLeft()
                    * widthScale);
        }
        if ((currentView.getPaddingRight() * widthScale) > 0
                && (currentView.getPaddingRight() * widthScale) < 0.5) {
            paddingRight = 1;
        }
        else {
            paddingRight = convertFloatToInt(currentView.getPaddingRight()
                    * widthScale);
        }
        if ((currentView.getPaddingTop() * widthScale) > 0
                && (currentView.getPaddingTop() * widthScale) < 0.5) {
            paddingTop = 1;
        }
        else {
            paddingTop = convertFloatToInt(currentView.getPaddingTop()
                    * widthScale);
        }
        if ((currentView.getPaddingBottom() * widthScale) > 0
                && (currentView.getPaddingBottom() * widthScale) < 0.5) {
            paddingBottom = 1;
        }
        else {
            paddingBottom = convertFloatToInt(currentView.getPaddingBottom()
                    * widthScale);
        }

        // setPadding takes left, top, right, bottom, which differs from the order in which the
        // values were computed.
        currentView.setPadding(paddingLeft, paddingTop, paddingRight,
                paddingBottom);

        ViewGroup.LayoutParams params = currentView.getLayoutParams();

        if (params != null) {
            // Only positive sizes are scaled. Zero and the negative constants MATCH_PARENT and
            // WRAP_CONTENT pass through untouched. With widthScale at 2.25, a width of 40 becomes
            // 90.
            if (params.width > 0) {
                params.width = convertFloatToInt(params.width * widthScale);
            }
            if (params.height > 0) {
                // Height is also multiplied by widthScale, so a 40 by 40 square stays square at 90
                // by 90.
                params.height = convertFloatToInt(params.height * widthScale);
            }
            // Margins are changed in place on the params object the view already holds. Negative
            // margins are scaled too: -2 at 2.25 gives -4.5, which convertFloatToInt rounds
            // half-up, away from zero, to -5.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams paramsTmp = (ViewGroup.MarginLayoutParams) params;

                if ((paramsTmp.leftMargin * widthScale) > 0
                        && (paramsTmp.leftMargin * widthScale) < 0.5) {
                    paramsTmp.leftMargin = 1;
                }
                else {
                    paramsTmp.leftMargin = convertFloatToInt(paramsTmp.leftMargin
                            * widthScale);
                }

                if ((paramsTmp.rightMargin * widthScale) > 0
                        && (paramsTmp.rightMargin * widthScale) < 0.5) {
                    paramsTmp.rightMargin = 1;
                }
                else {
                    paramsTmp.rightMargin = convertFloatToInt(paramsTmp.rightMargin
                            * widthScale);
                }

                if ((paramsTmp.topMargin * widthScale) > 0
                        && (paramsTmp.topMargin * widthScale) < 0.5) {
                    paramsTmp.topMargin = 1;
                }
                else {
                    paramsTmp.topMargin = convertFloatToInt(paramsTmp.topMargin
                            * widthScale);
                }

                if ((paramsTmp.bottomMargin * widthScale) > 0
                        && (paramsTmp.bottomMargin * widthScale) < 0.5) {
                    paramsTmp.bottomMargin = 1;
                }
                else {
                    paramsTmp.bottomMargin = convertFloatToInt(paramsTmp.bottomMargin
                            * widthScale);
                   
                }
              
            }
        }
    }

    /**
     * Convert a float to an int.
     * 
     * @param num
     *            the float to convert.
     * @return the converted num.
     */
    public int convertFloatToInt(float num) {
        BigDecimal bg = new BigDecimal(num);
        // Any value strictly between 0 and 1 returns 1, so a tiny positive size never rounds to 0.
        // Exactly 0 stays 0.
        if (num > 0 && num < 1) {
            return 1;
        }
        // Rounding is half-up, so 6.75 gives 7, 2.5 gives 3 and -4.5 gives -5.
        return bg.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    /**
     * Reset the scaling of a view and its children.
     * 
     * @param currentView
     *            the view to scale
     */
    public void resetViewWithScale(View currentView) {
        // A null view is ignored, which also skips null entries in a child array.
        if (currentView != null) {
            if (!initialized ) {
                initialized =true;
            }

            // The parent is scaled before its children. Each call multiplies the current values
            // again, so one tree should be passed through only once.
            scaleView(currentView);

            View[] children=null;
            
            if (currentView instanceof ViewGroup) {
                // read the ViewGroup's child array by reflection
                try {
                    // Reads a field declared on ViewGroup, named by the string from
                    // StringDecryptor.decrypt, and casts its value to View[] to reach the
                    // children.
                    Field field = ViewGroup.class.getDeclaredField(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

                    // setAccessible lets the read go past the field's access modifiers.
                    field.setAccessible(true);

                    children = (View[]) field.get(currentView);
                } catch (NoSuchFieldException e) {
                    // If the field is missing or cannot be read, the stack trace is printed and
                    // only this view is scaled; its descendants keep their original sizes.
                    children=null;
                    
                    e.printStackTrace();
                    
                } catch (IllegalAccessException e) {
                    children=null;
                    
                    e.printStackTrace();
                }
             
                if (children != null) {
                    // Recursion goes one level deeper per nested ViewGroup. Null entries in the
                    // array are skipped by the null check at the top of the call.
                    for (View view : children) {
                        resetViewWithScale(view);
                    }
                }
            }
        }
    }
}
