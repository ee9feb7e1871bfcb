/*
 * Scales a view tree by a factor the caller passes in, with no screen lookup and no stored state.
 * relayoutViewWithScale scales the padding, the positive width and height, and the margins of one
 * view. It then fetches a ViewGroup's child array through reflection and recurses, changing the
 * whole subtree in place. Each call multiplies the current values, so applying it twice to the
 * same tree compounds the factor.
 */
package com.elnorix.floatingView;

import android.view.View;
import android.view.ViewGroup;

import com.elnorix.stringfog.StringDecryptor;

import java.lang.reflect.Field;
import java.math.BigDecimal;

public class ViewScaleHelper {

	/**
	 * Rounds half up with no minimum: 0.4 gives 0, 0.5 gives 1 and -1.5 gives -2; only the padding
	 * and margin callers lift small values to 1.
	 */
	private static int scaleToInt(float value) {
		BigDecimal bd = new BigDecimal(value);
		return bd.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
	};

	private static void scaleView(View v, float scale) {
		// A scaled padding strictly between 0 and 0.5 is set to 1, so a nonzero padding never
		// collapses; for example, padding 1 at scale 0.3 gives 1 instead of 0.
		int paddingLeft = (v.getPaddingLeft() * scale > 0 && v
				.getPaddingLeft() * scale < 0.5) ? 1 : scaleToInt(v
				.getPaddingLeft() * scale);
		int paddingTop = (v.getPaddingTop() * scale > 0 && v.getPaddingTop()
				* scale < 0.5) ? 1 : scaleToInt(v.getPaddingTop() * scale);
		int paddingRight = (v.getPaddingRight() * scale > 0 && v
				.getPaddingRight() * scale < 0.5) ? 1
				: scaleToInt(v.getPaddingRight() * scale);
		int paddingBottom = (v.getPaddingBottom() * scale > 0 && v
				.getPaddingBottom() * scale < 0.5) ? 1
				: scaleToInt(v.getPaddingBottom() * scale);
		v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (null != lp) {
			// Only explicit pixel sizes are scaled, and here no minimum applies: a width of 1 at
			// scale 0.3 rounds to 0.
			if (lp.width > 0) {
				lp.width = scaleToInt(lp.width * scale);
			}

			if (lp.height > 0) {
				lp.height = scaleToInt(lp.height * scale);
			}

			if (lp instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) lp;

				if (margins.leftMargin * scale > 0
						&& margins.leftMargin * scale < 0.5) {
					margins.leftMargin = 1;
				} else {
					margins.leftMargin = scaleToInt(margins.leftMargin
							* scale);
				}

				if (margins.rightMargin * scale > 0
						&& margins.rightMargin * scale < 0.5) {
					margins.rightMargin = 1;
				} else {
					margins.rightMargin = scaleToInt(margins.rightMargin
							* scale);
				}

				if (margins.topMargin * scale > 0
						&& margins.topMargin * scale < 0.5) {
					margins.topMargin = 1;
				} else {
					margins.topMargin = scaleToInt(margins.topMargin
							* scale);
				}

				if (margins.bottomMargin * scale > 0
						&& margins.bottomMargin * scale < 0.5) {
					margins.bottomMargin = 1;
				} else {
					margins.bottomMargin = scaleToInt(margins.bottomMargin
							* scale);
				}
			}
		}
	}

	public static void relayoutViewWithScale(View view, float scale) {
		if (view == null) {
			return;
		}

		scaleView(view, scale);

		View[] child = null;
		if (view instanceof ViewGroup) {
			try {
				Field field;
				// The child array is read from a ViewGroup field named by StringDecryptor; on
				// either exception the trace is printed and recursion is skipped.
				field = ViewGroup.class.getDeclaredField(StringDecryptor
						.decrypt(new byte[] {}, new byte[] {}));
				field.setAccessible(true);
				child = (View[]) field.get(view);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			if (child != null) {
				// Null slots in the array return at the null check in the recursive call.
				for (View v : child) {
					relayoutViewWithScale(v, scale);
				}
			}
		}
	};
}
