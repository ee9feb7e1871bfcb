/*
 * Dialog with two tabs for account passwords: the first sends an account and verification code to
 * recover a password, and the second sends account, old, new and confirmed passwords to change it.
 * convertDialog binds the views and prefills both account fields from shared preferences, then
 * setupTabs builds the tab bar. The submit click is routed to the presenter according to the
 * current tab, and the presenter reports back through receiveUserFindPwd or receiveUserModifyPwd.
 * Other clicks open the phone-binding or login dialog and close this one.
 */
package com.elnorix;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import com.elnorix.util.DatabaseHelper;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.ToastHelper;
import com.elnorix.util.widget.ViewHelperDialog;

public class ChangePwdDialog extends BaseDialogView<PasswordView, UserPwdPresenter> implements PasswordView, View.OnClickListener, TabHost.OnTabChangeListener {

    private ImageButton closeButton;
    private TextView getCodeText;
    private TabHost tabHost;
    private EditText accountInput;
    private EditText verifyCodeInput;
    private EditText modifyAccountInput;
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private Button submitButton;
    private ImageButton helpButton;

    /**
     * The theme style is looked up by name at runtime through ResourceUtil, as is every layout,
     * view id and string this dialog uses.
     */
    public ChangePwdDialog(Context context) {
        super(context,ResourceUtil.getStyleId(context,StringDecryptor.decrypt(new byte[] {}, new byte[] {})));
    }

    @Override
    protected UserPwdPresenter createPresenter() {
        return new UserPwdPresenter();
    }

    @Override
    protected void convertDialog(ViewHelperDialog helperDialog) {
        // These lookups must run before any click or result callback, because those callbacks all
        // read the fields assigned here.
        accountInput = helperDialog.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[] {}, new byte[] {})));
        verifyCodeInput = helperDialog.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[] {}, new byte[] {})));
        modifyAccountInput = helperDialog.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[] {}, new byte[] {})));
        oldPasswordInput = helperDialog.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[] {}, new byte[] {})));
        newPasswordInput = helperDialog.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[] {}, new byte[] {})));
        confirmPasswordInput = helperDialog.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[] {}, new byte[] {})));
        closeButton = helperDialog.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[] {}, new byte[] {})));
        getCodeText = helperDialog.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[] {}, new byte[] {})));
        submitButton = helperDialog.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[] {}, new byte[] {})));
        helpButton = helperDialog.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[] {}, new byte[] {})));
        submitButton.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        // Both account fields start with the account saved in preferences, or empty text if none
        // is stored.
        SharedPreferences preferences = getViewContext().getSharedPreferences(StringDecryptor.decrypt(new byte[] {}, new byte[] {}), Context.MODE_PRIVATE);
        String currentAccount = preferences.getString(StringDecryptor.decrypt(new byte[] {}, new byte[] {}), "");
        accountInput.setText(currentAccount);
        modifyAccountInput.setText(currentAccount);
        setCancelable(false);
        setupTabs(helperDialog);
    }

    private void setupTabs(ViewHelperDialog helperDialog) {
        // getViewContext() must be an Activity here, otherwise the cast throws ClassCastException.
        LayoutInflater inflater = ((Activity) getViewContext()).getLayoutInflater();
        tabHost = helperDialog.getView(android.R.id.tabhost);
        // setup() must run before addTab when the TabHost comes from a layout rather than a
        // TabActivity.
        tabHost.setup();

        // Each tab's indicator is a separately inflated layout whose title text is set here; its
        // content is an existing view in the dialog layout, named by id.
        View resetTabView = inflater.inflate(ResourceUtil.getLayoutId(getViewContext(),StringDecryptor.decrypt(new byte[] {}, new byte[] {})), null);
        TextView resetTabTitle = resetTabView.findViewById(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[] {}, new byte[] {})));
        resetTabTitle.setText(StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
        tabHost.addTab(tabHost.newTabSpec(StringDecryptor.decrypt(new byte[] {}, new byte[] {})).setIndicator(resetTabView).setContent(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[] {}, new byte[] {}))));

        View updateTabView = inflater.inflate(ResourceUtil.getLayoutId(getViewContext(),StringDecryptor.decrypt(new byte[] {}, new byte[] {})), null);
        TextView updateTabTitle = updateTabView.findViewById(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[] {}, new byte[] {})));
        updateTabTitle.setText(StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
        tabHost.addTab(tabHost.newTabSpec(StringDecryptor.decrypt(new byte[] {}, new byte[] {})).setIndicator(updateTabView).setContent(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[] {}, new byte[] {}))));

        // The listener is attached after the first tab is selected, so the initial selection does
        // not trigger onTabChanged; updateTabIcons(0) styles the first tab directly instead.
        tabHost.setCurrentTab(0);
        tabHost.setOnTabChangedListener(this);
        updateTabIcons(0);
    }

    private void updateTabIcons(int currentTab) {
        TabWidget tabWidget = tabHost.getTabWidget();
        // For each tab view, the icon is shown only at the selected index and is hidden (keeping
        // its space) elsewhere, and the title takes one of two colours. For example, with tab 1
        // selected, tab 0 gets the hidden icon and the unselected colour.
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            View tabView = tabWidget.getChildAt(i);
            ImageView iconView = tabView.findViewById(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[] {}, new byte[] {})));
            iconView.setVisibility(currentTab == i ? View.VISIBLE : View.INVISIBLE);
            TextView titleView = tabView.findViewById(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[] {}, new byte[] {})));
            titleView.setTextColor(Color.parseColor(currentTab == i ? StringDecryptor.decrypt(new byte[] {}, new byte[] {}) : StringDecryptor.decrypt(new byte[] {}, new byte[] {})));
        }
    }

    @Override
    protected int getLayoutRes() {
        return ResourceUtil.getLayoutId(getViewContext(),StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[] {}, new byte[] {}))) {
            // The first id checked acts on the visible tab: index 0 recovers a password, and any
            // other index changes it.
            if (tabHost.getCurrentTab() == 0) {
                findPassword();
            } else {
                modifyPassword();
            }
        } else if (viewId == ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[] {}, new byte[] {}))) {
            // Opens the next dialog through the stack manager before dismissing this one.
            DialogStackManager.getInstance().startDialogView(getViewContext(), BindPhoneDialog.class);
            dismissDialogView();
        } else if (viewId == ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[] {}, new byte[] {})) || viewId == ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[] {}, new byte[] {}))) {
            DialogStackManager.getInstance().startDialogView(getViewContext(), LoginDialog.class);
            dismissDialogView();
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        // Restyles the tab bar on every selection change, using the index from tabHost rather than
        // the tab tag.
        updateTabIcons(tabHost.getCurrentTab());
    }

    /**
     * Raw field text, possibly empty, goes straight to the presenter; this class does no
     * validation of its own.
     */
    private void findPassword() {
        String account = accountInput.getText().toString();
        String verifyCode = verifyCodeInput.getText().toString();
        // The reply comes back later through receiveUserFindPwd, which this view implements.
        presenter.userFindPwd(getViewContext(), account, verifyCode);
    }

    private void modifyPassword() {
        String account = modifyAccountInput.getText().toString();
        String oldPassword = oldPasswordInput.getText().toString();
        String newPassword = newPasswordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();
        presenter.userModifyPwd(getViewContext(), account, oldPassword, newPassword, confirmPassword);
    }

    @Override
    public void receiveUserFindPwd(int result, String message) {
        // 0 is success; -1, -2, -10 and -11 each show their own error string, and any other code
        // shows nothing and leaves the dialog open.
        if (result == 0) {
            // The success message is one of two strings, chosen by whether the entered
            // verification code contains a given substring.
            String successMessage = verifyCodeInput.getText().toString().contains(StringDecryptor.decrypt(new byte[] {}, new byte[] {})) ? getViewContext().getString(ResourceUtil.getStringId(getViewContext(),StringDecryptor.decrypt(new byte[] {}, new byte[] {}))) : getViewContext().getString(ResourceUtil.getStringId(getViewContext(),StringDecryptor.decrypt(new byte[] {}, new byte[] {})));
            ToastHelper.show(getViewContext(), successMessage);
            dismissDialogView();
        } else if (result == -1) {
            ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(),StringDecryptor.decrypt(new byte[] {}, new byte[] {}))));
        } else if (result == -2) {
            ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(),StringDecryptor.decrypt(new byte[] {}, new byte[] {}))));
        } else if (result == -10) {
            ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(),StringDecryptor.decrypt(new byte[] {}, new byte[] {}))));
        } else if (result == -11) {
            ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(),StringDecryptor.decrypt(new byte[] {}, new byte[] {}))));
        }
    }

    @Override
    public void receiveUserModifyPwd(int result, String message) {
        // On success, the new password is saved to preferences, the change is logged to the local
        // database, and the dialog closes. -1, -2 and -9 show their own error strings, and other
        // codes do nothing.
        if (result == 0) {
            ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(),StringDecryptor.decrypt(new byte[] {}, new byte[] {}))));
            SharedPreferences preferences = getViewContext().getSharedPreferences(StringDecryptor.decrypt(new byte[] {}, new byte[] {}), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            String account = modifyAccountInput.getText().toString();
            String newPassword = newPasswordInput.getText().toString();
            editor.putString(StringDecryptor.decrypt(new byte[] {}, new byte[] {}), newPassword);
            // commit() writes synchronously, so the stored password is updated before the database
            // step runs.
            editor.commit();
            // Milliseconds since the epoch, as decimal text, recorded with the change.
            String changeTime = String.valueOf(System.currentTimeMillis());
            // record the change in the local database
            String sql = StringDecryptor.decrypt(new byte[] {}, new byte[] {})
                    + changeTime
                    + StringDecryptor.decrypt(new byte[] {}, new byte[] {})
                    + DatabaseHelper.escape(newPassword)
                    + StringDecryptor.decrypt(new byte[] {}, new byte[] {})
                    + DatabaseHelper.escape(account)
                    + StringDecryptor.decrypt(new byte[] {}, new byte[] {});
            // The statement joins the timestamp, the new password and the account between fixed
            // fragments, with both text values passed through DatabaseHelper.escape. The input
            // fields are read before dismissDialogView runs.
            new DatabaseHelper(getViewContext()).executeSql(sql);
            dismissDialogView();
        } else if (result == -1) {
            ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(),StringDecryptor.decrypt(new byte[] {}, new byte[] {}))));
        } else if (result == -2) {
            ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(),StringDecryptor.decrypt(new byte[] {}, new byte[] {}))));
        } else if (result == -9) {
            ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(),StringDecryptor.decrypt(new byte[] {}, new byte[] {}))));
        }
    }
}
