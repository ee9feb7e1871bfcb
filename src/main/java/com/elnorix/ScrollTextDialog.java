/*
 * Shows a full-width scrolling text dialog near the top of the screen that only its button closes.
 * The constructor sizes and positions the window, and onCreate inflates the layout before
 * initViews binds the text and the button.
 */
package com.elnorix;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.ResourceUtil;

public class ScrollTextDialog extends Dialog {
    private TextView contentView;
    private Button closeButton;
    private Activity activity;

    public ScrollTextDialog(Activity activity) {
        super(activity, ResourceUtil.getStyleId(activity,   StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        this.activity=activity;
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.TOP);

        Window window = getWindow();
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度设置为屏幕

        lp.x = WindowManager.LayoutParams.FILL_PARENT;
        // The top offset is a fifth of the display height; unlike the other dialogs no alpha is
        // set, so the window keeps its default opacity.
        lp.y = (int) (d.getHeight() * 0.20); // 对话框出现在上方的位置
        dialogWindow.setAttributes(lp);
    }


    private void initViews() {
        closeButton = (Button) this.findViewById(ResourceUtil.getId(activity,    StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        contentView = (TextView) this.findViewById(ResourceUtil.getId(activity,    StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        // Lets the text view scroll its own content without an enclosing scroll view.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        final ScrollTextDialog dialog=ScrollTextDialog.this;
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel rather than dismiss, so any cancel listener runs before the dialog
                // closes.
                dialog.cancel();
            }
        });
        // The back key and outside taps are ignored.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(activity,    StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        initViews();
    }

}
