/*
 * Builds a non-cancelable dialog from a layout resource, showing a message and two buttons.
 * Builder collects the message, labels and listeners, and Create inflates the layout, binds those
 * values to the views it finds and returns the dialog without showing it. Labels and message are
 * copied when Create runs, but listeners are read from the builder at click time.
 */
package com.elnorix;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.ResourceUtil;

public class CustomDialog extends Dialog {
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public void dialogDismiss() {
        dismiss();
    }

    /**
     * Holds configuration until Create runs; the button and message fields are filled by Create
     * and point at the views of the most recent dialog built.
     */
    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener negativeListener;
        private Button negativeButton;
        private String leftText;
        private String message;
        private TextView messageView;
        private DialogInterface.OnClickListener positiveListener;
        private Button positiveButton;
        private String rightText;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setnegativeButton(DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        /**
         * Each call builds a new dialog and reassigns the view fields, so they always refer to the
         * latest dialog.
         */
        public CustomDialog Create() {
            final CustomDialog dialog = new CustomDialog(this.context, ResourceUtil.getStyleId(this.context, StringDecryptor.decrypt(new byte[0], new byte[0])));
            // The layout is inflated with a null parent and added with WRAP_CONTENT in both
            // directions, so the dialog takes the size of its content.
            dialog.addContentView(((LayoutInflater) this.context.getSystemService(StringDecryptor.decrypt(new byte[0], new byte[0]))).inflate(ResourceUtil.getLayoutId(this.context, StringDecryptor.decrypt(new byte[0], new byte[0])), null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Neither the Back key nor a touch outside closes the dialog; it goes away only
            // through dismiss, for example from a listener.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            DialogViewHelper.isShowLogo(dialog, this.context);
            this.positiveButton = (Button) dialog.findViewById(ResourceUtil.getId(this.context, StringDecryptor.decrypt(new byte[0], new byte[0])));
            this.negativeButton = (Button) dialog.findViewById(ResourceUtil.getId(this.context, StringDecryptor.decrypt(new byte[0], new byte[0])));
            this.messageView = (TextView) dialog.findViewById(ResourceUtil.getId(this.context, StringDecryptor.decrypt(new byte[0], new byte[0])));
            this.messageView.setText(this.message);
            // A button missing from the layout is skipped and gets no label or listener; the
            // positive button takes leftText and the negative one takes rightText.
            if (this.positiveButton != null) {
                this.positiveButton.setText(this.leftText);
                this.positiveButton.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        // Builder.this.positiveListener is read when the button is clicked, so a
                        // listener set after Create still applies; the dialog and BUTTON_POSITIVE
                        // (-1) are passed on.
                        Builder.this.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            if (this.negativeButton != null) {
                this.negativeButton.setText(this.rightText);
                this.negativeButton.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        Builder.this.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            return dialog;
        }
    }
}
