/*
 * A two-button confirmation dialog whose style, layout and view ids are looked up by name through
 * ResourceUtil. The constructor sizes and positions the window, inflates the layout and wires both
 * buttons. Callers then set the text with setMessage and a listener with
 * setOnMyDialogClickListener, and may restyle the buttons with setRealDialogView. Either button
 * dismisses the dialog before notifying the listener, and back presses and outside touches are
 * disabled, so the buttons are the only way to close it.
 */
package com.elnorix;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.ResourceUtil;

public class CommonDialog extends Dialog{
    private Activity activity;
    private TextView messageView;
    private TextView cancelButton,confirmButton;
    /**
     * Optional; it is read at click time, so it may be set before or after the dialog is shown.
     */
    private DialogClickListener listener;

    public  interface  DialogClickListener{//声明一种具备确认，取消的接口
        public void onCancelClick(Dialog dialog);
        public void onConfirmClick(Dialog dialog);
    }
    public CommonDialog(Activity activity){
        super(activity,ResourceUtil.getStyleId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        this.activity = activity;
        Window window = getWindow();
        window.setGravity(Gravity.TOP);


        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Display d = activity.getWindowManager().getDefaultDisplay();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.x = -1; // 新位置X坐标
        // With TOP gravity this moves the window down by a fifth of the screen height: on a
        // 1920-pixel-tall display y = 384.
        lp.y = (int) (d.getHeight()*0.2); // 新位置Y坐标
        lp.alpha = 0.9f; // 透明度
        window.setAttributes(lp);

        // The content view must be set before initViews, because findViewById finds nothing until
        // the layout is inflated and the button setup would then throw a NullPointerException.
        setContentView(ResourceUtil.getLayoutId(activity,StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        initViews();
    }


    private void initViews() {
        cancelButton = (TextView) findViewById(ResourceUtil.getId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        confirmButton = (TextView)findViewById(ResourceUtil.getId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        messageView = (TextView) findViewById(ResourceUtil.getId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        CommonDialog dialog = this;
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener receives an already closed dialog, which it
                // may show again or replace with another.
                dialog.dismiss();
                if(listener!=null){
                    listener.onCancelClick(dialog);
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(listener!=null){
                    listener.onConfirmClick(dialog);
                }
            }
        });
        // Together these block outside touches and the back key, so only the two buttons close the
        // dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 设置对话框提示信息
     *
     * @param msg
     */
    public void setMessage(String msg) {
        // messageView is looked up during construction, so this can be called at any point after
        // the constructor, before or after show().
        messageView.setText(msg);
        messageView.setTextColor(Color.BLACK);
    }


    /**
     * 为对话框点击按钮设置监听器
     **/
    public CommonDialog setOnMyDialogClickListener(DialogClickListener listener) {
        this.listener = listener;
        // Returns this so the call can be chained with construction and show().
        return this;
    }

    /**
     * 设置Dialog UI
     */
    public  void setRealDialogView(Activity activity){
        // Restyles both buttons and replaces the confirm label from resources looked up by name,
        // using the Activity passed here rather than the one given to the constructor.
        cancelButton.setTextColor(activity.getResources().getColor(ResourceUtil.getColorId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        cancelButton.setBackground(activity.getResources().getDrawable(ResourceUtil.getDrawableId(activity,StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        confirmButton.setBackground(activity.getResources().getDrawable(ResourceUtil.getDrawableId(activity,StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        confirmButton.setText(ResourceUtil.getStringId(activity,StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        // The click listener stays attached, but a non-clickable view ignores taps, so confirm
        // cannot be pressed until the button is made clickable again.
        confirmButton.setClickable(false);
        confirmButton.setTextColor(activity.getResources().getColor(ResourceUtil.getColorId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));

    }
}
