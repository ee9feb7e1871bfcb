/*
 * Shows a dialog view with a close button, built from a layout resource, and hides one view when
 * SDKSettings.isShowLogo is false. convertDialog wires up the views, and onClick dismisses the
 * dialog when the clicked id matches the close button's id.
 */
package com.elnorix;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.elnorix.base.BaseDialogView;
import com.elnorix.base.BasePresenter;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.widget.ViewHelperDialog;

public class LogoDialog extends BaseDialogView implements View.OnClickListener {
    private Button closeButton;

    @Override
    protected int getLayoutRes() {
        return ResourceUtil.getLayoutId(getViewContext(), StringDecryptor.decrypt(new byte[0], new byte[0]));
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns null, so this dialog runs without a presenter.
        return null;
    }

    @Override
    protected void convertDialog(ViewHelperDialog viewHelper) {
        // The flag is read when convertDialog runs, not in the constructor, so a change made
        // before that point still applies.
        if (!SDKSettings.isShowLogo) {
            viewHelper.setInVisible(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[0], new byte[0])));
        }
        this.closeButton = viewHelper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[0], new byte[0])));
        this.closeButton.setOnClickListener(this);
        viewHelper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[0], new byte[0])));
    }

    public LogoDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, StringDecryptor.decrypt(new byte[0], new byte[0])));
    }

    @Override
    public void onClick(View view) {
        // The id is looked up again by resource name and compared with the clicked view's id,
        // rather than comparing the view with closeButton.
        if (view.getId() == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[0], new byte[0]))) {
            dismissDialogView();
        }
    }
}
