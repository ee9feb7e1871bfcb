/*
 * Shows a full-screen notice dialog near the top of the screen with confirm and cancel buttons and
 * a styled message. The constructor sets the window size, position and opacity. onCreate inflates
 * the layout and then initViews looks up the views, so they exist only once the dialog is shown.
 * The message gets bold ranges and one clickable range that opens a scrolling text dialog. Either
 * button dismisses the dialog first and then notifies the listener if one is set.
 */
package com.elnorix;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.ResourceUtil;

public class ConfirmDialog extends Dialog {

    private Button confirmButton;
    private Button cancelButton;
    private TextView messageView;

    /**
     * Optional; set through the chaining setter, and button clicks skip the callback while it is
     * null.
     */
    private OnNoticeClickListener listener;
    private Activity activity;

    public ConfirmDialog(Activity activity) {
        super(activity, ResourceUtil.getStyleId(activity,  StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        this.activity = activity;
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.TOP);

        Window window = getWindow();
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度设置为屏幕

        lp.x = WindowManager.LayoutParams.FILL_PARENT;
        // The top offset is a fifth of the display height; on a 1920-pixel-high display lp.y is
        // (int)(1920 * 0.20) = 384.
        lp.y = (int) (d.getHeight() * 0.20); // 对话框出现在上方的位置
        lp.alpha = 0.9f; // 透明度
        dialogWindow.setAttributes(lp);
    }

    private void initViews() {
        confirmButton = (Button) this.findViewById(ResourceUtil.getId(activity,  StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        cancelButton = (Button) this.findViewById(ResourceUtil.getId(activity,  StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        TextView titleView = (TextView) this.findViewById(ResourceUtil.getId(activity,  StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        messageView = (TextView) this.findViewById(ResourceUtil.getId(activity,  StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

        // The span offsets below are fixed character indexes into this string, so the resource
        // text must be at least 183 characters long and keep its wording in place, or setSpan
        // throws IndexOutOfBoundsException.
        String notice = activity.getString(ResourceUtil.getStringId(activity,  StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(notice);
        // Characters 175 to 182 (end exclusive) become a link that opens the scrolling text dialog
        // on top of this one.
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                new ScrollTextDialog(activity).show();
            }
        }, 175, 183, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Ranges are half-open: 26 to 28 bolds the two characters at indexes 26 and 27.
        style.setSpan(new StyleSpan(Typeface.BOLD), 26, 28, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new StyleSpan(Typeface.BOLD), 55, 59, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new StyleSpan(Typeface.BOLD), 83, 85, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new StyleSpan(Typeface.BOLD), 99, 107, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new StyleSpan(Typeface.BOLD), 118, 120, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Without a link movement method the clickable span would not receive taps.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(style);
        // Captured so the anonymous listeners can pass this dialog to the callback.
        final ConfirmDialog dialog=ConfirmDialog.this;
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the callback, so the listener runs after this dialog has
                // been asked to close.
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirmClick(dialog);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancelClick(dialog);
                }
            }
        });
        // Neither outside taps nor the back key close it, so only the two buttons can.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(activity,  StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        initViews();
    }

    /**
     * Returns this for chaining, as in new
     * ConfirmDialog(a).setOnNoticeDialogClickListener(l).show().
     */
    public ConfirmDialog setOnNoticeDialogClickListener(OnNoticeClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Both callbacks receive the dialog after it has been dismissed.
     */
    public interface OnNoticeClickListener {
        void onConfirmClick(Dialog dialog);
        void onCancelClick(Dialog dialog);
    }
}
