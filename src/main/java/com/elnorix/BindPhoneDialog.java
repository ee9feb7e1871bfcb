/*
 * Shows a dialog where the user enters an account, password and phone number, asks for a
 * verification code, then submits all four fields to bind the phone. BaseDialogView inflates the
 * layout named by getLayoutRes and passes it to convertDialog. convertDialog finds the views,
 * wires the click handlers and builds the single tab. Clicks go to BindPhonePresenter, which
 * answers through receiveUserBandPhone and receiveUserBandPhoneGetCode. A 60-second timer keeps
 * the code-request view disabled between a successful request and the next allowed one, and
 * cancelCountDown resets it.
 */
package com.elnorix;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.elnorix.base.BaseDialogView;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.ToastHelper;
import com.elnorix.util.widget.ViewHelperDialog;

public class BindPhoneDialog extends BaseDialogView<BindPhoneView, BindPhonePresenter> implements BindPhoneView, View.OnClickListener {

    /**
     * Assigned in convertDialog; onClick, the timer and the receive callbacks use these views
     * directly, so they rely on convertDialog having run first.
     */
    private EditText accountEdit, passwordEdit, phoneEdit, codeEdit;
    private Button submitButton;
    private TextView getCodeView;
    private TabHost tabHost;

    /**
     * Counts down 60 seconds, ticking once a second, and is started only by a successful code
     * request in receiveUserBandPhoneGetCode.
     */
    private CountDownTimer timer = new CountDownTimer(60*1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Both timer callbacks catch any exception and only print it, so a failed label update
            // never stops the countdown.
            try {
                if (getCodeView != null) {
                    // Whole seconds come from integer division, so 42500 ms left shows 42 before
                    // the decrypted suffix.
                    getCodeView.setText(millisUntilFinished/1000 + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onFinish() {
            try {
                if (getCodeView != null) {
                    getCodeView.setEnabled(true);
                    // setText with a resource id, so the restored label is the string resource
                    // found by the decrypted name.
                    getCodeView.setText(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Styles every tab header: the image is visible only on the header at index which, and the
     * title takes one of two parsed colours depending on whether it is that header.
     * Color.parseColor throws IllegalArgumentException if a colour string is not a valid colour.
     */
    private void selectTab(int which) {
        TabWidget widget = tabHost.getTabWidget();
        int count = widget.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = widget.getChildAt(i);
            ImageView img = v.findViewById(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            img.setVisibility(which == i ? View.VISIBLE : View.INVISIBLE);

            TextView tv = v.findViewById(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            tv.setTextColor(Color.parseColor(which == i ? StringDecryptor.decrypt(new byte[]{}, new byte[]{}) : StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        }
    }

    private void setupTabs(ViewHelperDialog dialogHelper) {
        // Casts the view context to Activity, so this dialog must be built from an Activity
        // context or a ClassCastException is thrown here.
        final LayoutInflater inflater = ((Activity) getViewContext()).getLayoutInflater();
        tabHost = dialogHelper.getView(android.R.id.tabhost);
        // A TabHost found by id, rather than hosted by a TabActivity, must have setup() called
        // before addTab.
        tabHost.setup();
        Context ctx = getViewContext();

        View tabView = inflater.inflate(ResourceUtil.getLayoutId(ctx, StringDecryptor.decrypt(new byte[]{}, new byte[]{})), null);
        TextView tabTitle = tabView.findViewById(ResourceUtil.getId(ctx, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        tabTitle.setText(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        // Adds one tab whose header is the inflated tabView and whose content is the existing view
        // found by the decrypted id.
        tabHost.addTab(tabHost.newTabSpec(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .setIndicator(tabView)
                .setContent(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        // Applies the selected style to the one tab, because addTab alone leaves the header images
        // and colours as inflated.
        selectTab(0);
    }


    private ImageButton closeButton;
    public BindPhoneDialog(Context context) {
        // Passes a style resource, looked up by a decrypted name, to BaseDialogView as the dialog
        // theme.
        super(context, ResourceUtil.getStyleId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
    }

    @Override
    protected BindPhonePresenter createPresenter() {
        return new BindPhonePresenter();
    }

    @Override
    protected int getLayoutRes() {
        return ResourceUtil.getLayoutId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    protected void convertDialog (ViewHelperDialog dialogHelper){
        Context ctx = getViewContext();
        accountEdit = dialogHelper.getView(ResourceUtil.getId(ctx, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        passwordEdit = dialogHelper.getView(ResourceUtil.getId(ctx, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        codeEdit = dialogHelper.getView(ResourceUtil.getId(ctx, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        submitButton = dialogHelper.getView(ResourceUtil.getId(ctx, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        getCodeView = dialogHelper.getView(ResourceUtil.getId(ctx, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        phoneEdit = dialogHelper.getView(ResourceUtil.getId(ctx, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

        closeButton = dialogHelper.getView(ResourceUtil.getId(ctx, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        closeButton.setOnClickListener(this);

        submitButton.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        // The dialog cannot be closed with the back key, so it closes only through the onClick
        // branch that opens ChangePwdDialog or through a successful bind.
        setCancelable(false);
        setupTabs(dialogHelper);
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked id with an id resolved from a decrypted name at click
        // time. Ids that match no branch are ignored.
        int id = v.getId();
        if (id == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            String phone = phoneEdit.getText().toString();
            String account = accountEdit.getText().toString();
            String password = passwordEdit.getText().toString();
            String code = codeEdit.getText().toString();
            // Sends all four fields as typed, with no local checks, and the presenter replies
            // through receiveUserBandPhone.
            presenter.userBandPhone(getViewContext(), account, password, phone, code);
        } else if (id == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            String phone = phoneEdit.getText().toString();
            String account = accountEdit.getText().toString();
            String password = passwordEdit.getText().toString();
            // Requests a verification code using the same fields minus the code, and the reply
            // arrives in receiveUserBandPhoneGetCode.
            presenter.userBandPhoneGetCode(getViewContext(), account, password, phone);
        } else if(id == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))){
            // Stops the timer before moving to ChangePwdDialog so it does not keep ticking against
            // this dialog's views after it is dismissed.
            cancelCountDown();
            DialogStackManager.getInstance().startDialogView(getViewContext(), ChangePwdDialog.class);
            dismissDialogView();
        }
    }

    private void cancelCountDown() {
        if (timer != null) {
            // Calls onFinish by hand first because cancel() does not call it, and onFinish is what
            // re-enables the code view and restores its label.
            timer.onFinish();
            timer.cancel();
        }
    }

    @Override
    public void receiveUserBandPhone(int state, String result) {
        // State 0 is success, so the dialog closes after the countdown is reset. State -1 only
        // shows a message, and any other state does nothing.
        if (state == 0) {
            ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
            cancelCountDown();
            dismissDialogView();
        } else if (state == -1) {
            ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        }
    }

    @Override
    public void receiveUserBandPhoneGetCode(int state, String result) {
        if (state == 0) {
            // Disabled at once so the code cannot be requested again until the timer's onFinish
            // re-enables it. States -1, -7, -8 and -9 each show their own string resource, and
            // other states are ignored.
            getCodeView.setEnabled(false);
            getCodeView.setText(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            timer.start();
        } else if (state == -1) {
            ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        } else if (state == -7) {
            ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        } else if (state == -8) {
            ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        } else if(state == -9){
            ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        }
    }
}
