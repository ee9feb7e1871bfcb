/*
 * Shows a dialog with one button that cannot be cancelled, and takes its message text from the
 * bundle passed in. Pressing the button logs the user out through the SDK entry point and then
 * closes the dialog. convertDialog looks up the views. The constructor then sets the message on
 * messageView after the superclass constructor returns.
 */
package com.elnorix.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elnorix.base.BaseDialogView;
import com.elnorix.sdk.SDKEntry;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.widget.ColorButton;
import com.elnorix.util.widget.ViewHelperDialog;

//退出登录确认弹窗
public class LogoutConfirmView extends BaseDialogView<LogoutView, LogoutPresenter> implements LogoutView, View.OnClickListener {

    private TextView messageView;
    private ColorButton confirmButton;
    private String message;

    public LogoutConfirmView(Context context, Bundle bundle) {
        super(context, ResourceUtil.getStyleId(context,
                StringDecryptor.decrypt(new byte[] {}, new byte[] {})
        ));
        // bundle must not be null; if the key is missing, the message is null.
        this.message = bundle.getString(StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
        // messageView is assigned only in convertDialog, so this line needs that method to have
        // run during the super call.
        messageView.setText(message);
    }

    @Override
    protected LogoutPresenter createPresenter() {
        return new LogoutPresenter();
    }

    @Override
    protected void convertDialog(ViewHelperDialog viewHelper) {
        messageView = viewHelper.getView(ResourceUtil.getId(getViewContext(),
                StringDecryptor.decrypt(new byte[] {}, new byte[] {})));
        //只有一个按钮
        confirmButton = viewHelper.getView(ResourceUtil.getId(getViewContext(),
                StringDecryptor.decrypt(new byte[] {}, new byte[] {})));
        confirmButton.setOnClickListener(this);

        //dialog不能取消显示
        setCancelable(false);
    }

    @Override
    protected int getLayoutRes() {
        return ResourceUtil.getLayoutId(getViewContext(),
                StringDecryptor.decrypt(new byte[] {}, new byte[] {})
        );
    }

    @Override
    public void onClick(View v) {
        // logOut runs before dismissDialogView, so the dialog stays on screen until logout
        // returns.
        SDKEntry.getSdkInstance().logOut();
        this.dismissDialogView();
    }
}
