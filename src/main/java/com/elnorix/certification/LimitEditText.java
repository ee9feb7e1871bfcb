/*
 * EditText that wraps its input connection so text committed by an input method is matched against
 * a pattern, and text that fails is dropped with a toast. Only commitText filters; key events and
 * selection changes pass straight through, and text set in code with setText never reaches this
 * path.
 */
package com.elnorix.certification;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.ToastHelper;

/**
 * 限制EditText的输入
 */
public class LimitEditText extends EditText {
	/**
	 * Kept from the constructor for the toast and the resource lookup in FilterInputConnection.
	 */
	private Context context;

	public LimitEditText(Context context) {
		super(context);
		this.context = context;
	}

	public LimitEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public LimitEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// The wrapped connection comes from EditText, and false is passed as
		// InputConnectionWrapper's mutable flag.
		return new FilterInputConnection(super.onCreateInputConnection(outAttrs), false);
	}

	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	class FilterInputConnection extends InputConnectionWrapper implements InputConnection {
		public FilterInputConnection(InputConnection target, boolean mutable) {
			super(target, mutable);
		}


		@Override
		public boolean sendKeyEvent(KeyEvent event) {
			return super.sendKeyEvent(event);
		}

		@Override
		public boolean commitText(CharSequence text, int newCursorPosition) {
			// The whole committed chunk is matched at once, so a single bad character rejects a
			// multi-character commit such as a full word.
			String cs = text.toString();
			//使用正则表达式来过滤输入的文字
			if (!cs.matches(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
				ToastHelper.show(context, context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
				// Returning false tells the input method the text was not committed; nothing is
				// inserted.
				return false;
			} else {
				return super.commitText(text, newCursorPosition);
			}
		}

		@Override
		public boolean setSelection(int start, int end) {
			return super.setSelection(start, end);
		}
	}
}
