/*
 * Builds an alert dialog from an inflated layout whose two buttons share one rounded background
 * tinted with SDKSettings.secondColor. The Builder stores the two click listeners, and Create
 * inflates the layout, styles the buttons and routes their clicks to those listeners. The dialog
 * and both buttons are kept in static fields. Each Create call therefore replaces them, and
 * dialogDismiss acts on whichever dialog was created last.
 */
package com.elnorix;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;

public class CustomAlertDialog extends Dialog{

    public CustomAlertDialog(Context context, int theme) {
        super(context, theme);
    }
    /**
     * Static, so every Builder shares it: it holds the dialog from the most recent Create call.
     */
    private static CustomAlertDialog currentDialog;
    private static Button positiveButton,negativeButton;
    public static class Builder{
        private DialogInterface.OnClickListener positiveListener,negativeListener;
        private Context context;
        public Builder(Context context){
            this.context = context;
        }
        public CustomAlertDialog Create(){
            // getSystemService returns Object, so the result is cast to LayoutInflater for the
            // service name that is decrypted here.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            currentDialog = new CustomAlertDialog(context,ResourceUtil.getStyleId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            View layout = inflater.inflate(ResourceUtil.getLayoutId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})), null);
            currentDialog.addContentView(layout, new
                    android.view.ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT
            ));

            DialogViewHelper.isShowLogo(currentDialog, context);

            // Corner radius is in pixels, not dp, and one drawable instance backs both buttons.
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(20);
            gd.setColor(Color.parseColor(SDKSettings.secondColor));

            // The buttons are looked up in the dialog after addContentView. Either may be missing
            // from the layout, which is why each is null-checked before styling.
            positiveButton = (Button)currentDialog.findViewById(ResourceUtil.getId(context,StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            negativeButton =(Button)currentDialog.findViewById(ResourceUtil.getId(context,StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

            if(positiveButton!=null)
            {
                positiveButton.setBackground(gd);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    // Reads currentDialog when the click happens, so the listener is handed the
                    // most recently created dialog.
                    positiveListener.onClick(currentDialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            if(negativeButton!=null)
            {
                negativeButton.setBackground(gd);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        negativeListener.onClick(currentDialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            return currentDialog;
        }

        public void dialogDismiss(){
            // Dismisses the static currentDialog, which means Create must have been called at
            // least once before this.
            currentDialog.dismiss();
        }

        /**
         * Both setters return the Builder for chaining and must be called before the matching
         * button is clicked, since the click handlers call the stored listener directly.
         */
        public Builder setPositiveButton(DialogInterface.OnClickListener listener){
            this.positiveListener = listener;
            return this;
        }

        public Builder setnegativeButton(DialogInterface.OnClickListener listener){
            this.negativeListener = listener;
            return this;
        }

    }
}
