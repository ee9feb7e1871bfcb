/*
 * Builds a themed dialog with one confirm button. A Builder stores the context and a click
 * listener, and Create inflates the layout and adds it as wrap-content content. Create also hides
 * the logo when the settings turn it off and wires the button to the stored listener. The builder
 * keeps the last dialog it created, and dialogDismiss acts on that one.
 */
package com.elnorix.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elnorix.DialogViewHelper;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.widget.ColorButton;

public class CommonDialog extends Dialog {
    /**
     * 使用自定义style
     */
    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 建造者
     */
    public static class Builder {
        private Context context;
        //确定按钮点击事件
        private DialogInterface.OnClickListener positiveListener;
        public Builder(Context context) {
            this.context = context;
        }

        private CommonDialog dialog;
        private ColorButton positiveButton;
        public CommonDialog Create() {
            LayoutInflater  inflater = (LayoutInflater)
                    context.getSystemService(StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
            // Each call to Create makes a new dialog and replaces the one the builder holds, so
            // dialogDismiss affects only the latest dialog.
            dialog = new CommonDialog(context, ResourceUtil.getStyleId(context
                    , StringDecryptor.decrypt(new byte[] {}, new byte[] {})));
            View layout =  inflater.inflate(ResourceUtil.getLayoutId(context,
                    StringDecryptor.decrypt(new byte[] {}, new byte[] {})), null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // findViewById returns null when the layout has no such id, and the null checks below
            // allow for that.
            positiveButton = (ColorButton)layout.findViewById(ResourceUtil.getId(context,
                    StringDecryptor.decrypt(new byte[] {}, new byte[] {})));

            //根据配置隐藏图标
            ImageView logoView = (ImageView) layout.findViewById(ResourceUtil.getId(context,
                    StringDecryptor.decrypt(new byte[] {}, new byte[] {})));
            // A missing logo view is skipped. INVISIBLE keeps the logo's space, so the rest of the
            // layout does not shift.
            if(logoView != null){
                if(!SDKSettings.isShowLogo){
                    logoView.setVisibility(View.INVISIBLE);
                }
            }

            DialogViewHelper.isShowLogo(dialog, context);//判断是否显示Logo

            if (positiveButton != null) {
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // positiveListener is read when the button is clicked, so
                        // setPositiveButton can still be called after Create. If no listener was
                        // ever set, a click throws a NullPointerException.
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            return dialog;
        }

        /**
         * 取消
         */
        public void dialogDismiss() {
            // dialog is assigned only in Create, so calling this before Create throws a
            // NullPointerException.
            dialog.dismiss();
        }

        /**
         * 设置确定按钮及其点击事件
         */
        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            // Returns the builder so that calls can be chained before Create.
            this.positiveListener = listener;
            return this;
        }

    }
}
