/*
 * Displays a notice whose title and body come from SDKSettings.lb_title and
 * SDKSettings.lb_content. Both the confirm button and an image view close it. convertDialog binds
 * these views by resource name, and onClick dismisses the dialog for either of the two ids.
 */
package com.elnorix.usercenter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnorix.base.BasePresenter;
import com.elnorix.base.BaseDialogView;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.widget.ViewHelperDialog;

public class NoticeDialog extends BaseDialogView implements View.OnClickListener{

    private TextView titleView;
    private TextView contentView;
    private Button confirmButton;

    public NoticeDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
    }

    @Override
    protected BasePresenter createPresenter() {
        // There is no presenter, because this notice makes no requests and only displays settings
        // text.
        return null;
    }

    @Override
    protected void convertDialog(ViewHelperDialog viewHelper) {
        titleView = viewHelper.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        // The title and body are read from SDKSettings when the views are bound, so a later change
        // to the settings does not alter a notice already shown.
        titleView.setText(SDKSettings.lb_title);

        contentView = viewHelper.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        contentView.setText(SDKSettings.lb_content);

        confirmButton = viewHelper.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        confirmButton.setOnClickListener(this);

        // The close image is kept in a local variable because only its listener is needed after
        // binding.
        ImageView closeView = viewHelper.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        closeView.setOnClickListener(this);
    }

    @Override
    protected int getLayoutRes() {
        return ResourceUtil.getLayoutId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onClick(View v) {
        // Either id closes the dialog, so confirming and closing behave the same. A click from any
        // other view is ignored.
        if(v.getId()==ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{})) || v.getId()==ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{}))){
            dismissDialogView();
        }
    }
}
