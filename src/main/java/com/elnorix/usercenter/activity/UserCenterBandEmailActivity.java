/*
 * Binds an email address to the current account. init shows the user name, and submitting sends
 * the name, the typed email and the typed code to UserBandEmailPresenter. The presenter reports
 * back through receiveUserBandEmail. On success it shows a dialog whose confirm button returns to
 * UserCenterActivity; on failure it shows a toast chosen by result code.
 */
package com.elnorix.usercenter.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elnorix.base.BaseActivity;
import com.elnorix.usercenter.BandEmailView;
import com.elnorix.usercenter.CommonDialog;
import com.elnorix.usercenter.UserBandEmailPresenter;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.ToastHelper;
import com.elnorix.util.Utils;

import static com.elnorix.stringfog.StringDecryptor.decrypt;

public class UserCenterBandEmailActivity extends BaseActivity<BandEmailView, UserBandEmailPresenter> implements BandEmailView,View.OnClickListener {

    private TextView userNameText;
    private EditText codeEdit, emailEdit;
    private TextView submitBtn;

    @Override
    protected UserBandEmailPresenter CreatePresenter() {
        return new UserBandEmailPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return ResourceUtil.getLayoutId(this, decrypt(new byte[]{},new byte[]{}));
    }

    @Override
    protected void init() {
        getRightButton().setVisibility(View.INVISIBLE);
        getTitleView().setText(getString(ResourceUtil.getStringId(this,decrypt(new byte[]{},new byte[]{}))));

        // Runs before the lookups below, which depend on the content being in place.
        baseSetContentView(null);
        userNameText = (TextView) findViewById(ResourceUtil.getId(this,decrypt(new byte[]{},new byte[]{})));
        userNameText.setText(SDKSettings.uname);

        codeEdit = (EditText) findViewById(ResourceUtil.getId(this,decrypt(new byte[]{},new byte[]{})));
        emailEdit = (EditText) findViewById(ResourceUtil.getId(this,decrypt(new byte[]{},new byte[]{})));
        submitBtn = (TextView) findViewById(ResourceUtil.getId(this,decrypt(new byte[]{},new byte[]{})));

        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == ResourceUtil.getId(this,decrypt(new byte[]{},new byte[]{}))) {
            finish();
        } else if (i == ResourceUtil.getId(this,decrypt(new byte[]{},new byte[]{}))) {
            // Both fields are read at click time and passed as typed; the outcome comes back
            // through receiveUserBandEmail.
            mPresenter.userBandEmail(this,SDKSettings.uname, emailEdit.getEditableText().toString(), codeEdit.getEditableText().toString());
        }
    }

    @Override
    public void receiveUserBandEmail(int code, String msg) {
        // Success shows a dialog and returns early, so the error toast below runs only for
        // non-zero codes.
        if (code == 0) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Bundle bundle = new Bundle();
                    bundle.putString(decrypt(new byte[]{},new byte[]{}), decrypt(new byte[]{},new byte[]{}));
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing UserCenterActivity to the front
                    // and closes the screens above it, this one included. The bundle passes it a
                    // string extra.
                    Utils.startActivity(UserCenterBandEmailActivity.this, UserCenterActivity.class, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            });
            builder.Create().show();
            return;
        }

        // errMsg is a string resource name that is resolved at the toast. Codes other than 1, -7,
        // -8 and -9 keep this default, so code -3, for example, shows the default message.
        String errMsg = decrypt(new byte[]{},new byte[]{});
        if (code == 1) {
            errMsg = decrypt(new byte[]{},new byte[]{});
        } else if (code == -7) {
            errMsg = decrypt(new byte[]{},new byte[]{});
        } else if (code == -8) {
            errMsg = decrypt(new byte[]{},new byte[]{});
        } else if (code == -9) {
            errMsg = decrypt(new byte[]{},new byte[]{});
        }
        ToastHelper.show(this, getString(ResourceUtil.getStringId(this, errMsg)));
    }
}
