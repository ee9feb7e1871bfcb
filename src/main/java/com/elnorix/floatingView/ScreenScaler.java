/*
 * Rescales an already inflated view tree to the current screen. It multiplies padding, positive
 * layout widths and heights, and margins by a factor: the display width divided by a 480-pixel
 * base. The constructor must run first, because it reads the activity's DisplayMetrics and sets
 * the scale fields that every later resetViewWithScale call uses. resetViewWithScale scales one
 * view, reads a ViewGroup's child array through reflection and recurses into each entry, so the
 * whole subtree is changed in place.
 */
package com.elnorix.floatingView;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.elnorix.stringfog.StringDecryptor;

import java.lang.reflect.Field;
import java.math.BigDecimal;

public class ScreenScaler {
	public float heightScale;
	public float widthScale;
	public int screenHeight;
	public int screenWidth;

	private DisplayMetrics metrics;
	private boolean initialized = false;

	public ScreenScaler(Activity activity) {
		initMetrics(activity);
	}

	private void initMetrics(Activity activity) {
		metrics = activity.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		// Example: a 1080x1920 screen gives widthScale 2.25 and heightScale 4.0, so a 100 px width
		// becomes 225 px; scaleView reads only widthScale.
		heightScale = screenHeight / 480f;
		widthScale = screenWidth / 480f;
	}

	private void scaleView(View view) {
		// A scaled value strictly between 0 and 0.5 would round to 0, so it is forced to 1 to keep
		// a small nonzero padding; zero stays zero and other values go through convertFloatToInt.
		int paddingLeft = view.getPaddingLeft() * widthScale > 0
				&& (view.getPaddingLeft() * widthScale) < 0.5 ? 1
				: convertFloatToInt((float) view.getPaddingLeft() * widthScale);
		int paddingRight = view.getPaddingRight() * widthScale > 0
				&& (view.getPaddingRight() * widthScale) < 0.5 ? 1
				: convertFloatToInt((float) view.getPaddingRight()
						* widthScale);

		int paddingTop = view.getPaddingTop() * widthScale > 0
				&& (view.getPaddingTop() * widthScale) < 0.5 ? 1
				: convertFloatToInt((float) view.getPaddingTop() * widthScale);
		int paddingBottom = (view.getPaddingBottom() * widthScale) > 0
				&& (view.getPaddingBottom() * widthScale) < 0.5 ? 1
				: convertFloatToInt((float) view.getPaddingBottom()
						* widthScale);

		view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp != null) {
			// Only positive sizes are scaled; MATCH_PARENT and WRAP_CONTENT are negative constants
			// and 0 is left alone, so they pass through unchanged.
			if (lp.width > 0) {
				lp.width = convertFloatToInt((float) lp.width * widthScale);
			}

			if (lp.height > 0) {
				lp.height = convertFloatToInt((float) lp.height * widthScale);
			}

			// Only MarginLayoutParams carry margins, so plain LayoutParams get no margin scaling.
			if (lp instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) lp;

				if (margins.leftMargin * widthScale > 0
						&& margins.leftMargin * widthScale < 0.5) {
					margins.leftMargin = 1;
				} else {
					margins.leftMargin = convertFloatToInt((float) margins.leftMargin
							* widthScale);
				}

				if (margins.rightMargin * widthScale > 0
						&& margins.rightMargin * widthScale < 0.5) {
					margins.rightMargin = 1;
				} else {
					margins.rightMargin = convertFloatToInt((float) margins.rightMargin
							* widthScale);
				}

				if (margins.topMargin * widthScale > 0
						&& margins.topMargin * widthScale < 0.5) {
					margins.topMargin = 1;
				} else {
					margins.topMargin = convertFloatToInt((float) margins.topMargin
							* widthScale);
				}

				if (margins.bottomMargin * widthScale > 0
						&& margins.bottomMargin * widthScale < 0.5) {
					margins.bottomMargin = 1;
				} else {
					margins.bottomMargin = convertFloatToInt((float) margins.bottomMargin
							* widthScale);
				}
			}
		}
	}

	/**
	 * Rounds half up, but any value strictly between 0 and 1 becomes 1: 0.3 gives 1, 2.5 gives 3,
	 * and -2.5 gives -3, because HALF_UP rounds away from zero.
	 */
	public int convertFloatToInt(float f) {
		BigDecimal bd = new BigDecimal(f);
		if (f > 0 && f < 1) {
			return 1;
		} else {
			return bd.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		}
	}

	/**
	 * 重新计算所有View的布局数据(包括宽度 高度 margin padding 等)
	 * 
	 * @param view
	 *            需要被重新布局的view
	 */
	public void resetViewWithScale(View view) {
		if (view == null) {
			return;
		}
		if (!initialized) {
			initialized = true;
		}
		scaleView(view);

		// If the reflective lookup throws, the trace is printed, child stays null and only this
		// view is scaled.
		View[] child = null;
		if (view instanceof ViewGroup) {
			try {
				Field field;
				try {
					// The children are read from a ViewGroup field whose name is produced by
					// StringDecryptor; setAccessible is required because the field is not public
					// API.
					field = ViewGroup.class.getDeclaredField(StringDecryptor
							.decrypt(new byte[] {}, new byte[] {}));
					field.setAccessible(true);
					child = (View[]) field.get(view);
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			if (child != null) {
				// Null entries in the array end at the null check at the top of the recursive
				// call.
				for (View v : child) {
					resetViewWithScale(v);
				}
			}
		}
	};
}
