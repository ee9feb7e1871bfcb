/*
 * TextView subclass with the three standard constructors, so it can be created from code and from
 * XML layouts, plus an isFocused override.
 */
package com.elnorix.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

// Always reports focus so a single-line marquee keeps scrolling.
public class MarqueTextView extends TextView {

    public MarqueTextView(Context context) {
        super(context);
    }

    public MarqueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A marquee runs only while its view counts as focused or selected; returning true lets
     * several such views scroll at once, whereas real focus goes to only one.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
