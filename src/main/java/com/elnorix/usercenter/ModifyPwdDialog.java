/*
 * A password-change dialog that also works as a hub to other account dialogs. convertDialog looks
 * up every widget by resource name, wires clicks to this class and pre-fills the account from
 * saved preferences. onClick either opens another dialog through DialogStackManager and dismisses
 * this one, or hands the typed fields to the presenter. The presenter's answer arrives in
 * receiveUserModifyPwd, which on success stores the new password and closes the dialog, and
 * otherwise may toast an error.
 */
package com.elnorix.usercenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnorix.DialogStackManager;
import com.elnorix.base.BaseDialogView;
import com.elnorix.login.LoginDialog;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.DatabaseHelper;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.ToastHelper;
import com.elnorix.util.Utils;
import com.elnorix.util.widget.DensityUtil;
import com.elnorix.util.widget.DrawableFactory;
import com.elnorix.util.widget.ViewHelperDialog;

public class ModifyPwdDialog extends BaseDialogView<ModifyPwdView, UserModifyPwdPresenter>
  implements ModifyPwdView, View.OnClickListener
{
  private TextView linkText;
  private Button nextButton;
  private Button registerButton;
  private Button loginButton;
  private Button phoneButton;
  private Button forgetButton;
  private Button saveButton;
  private EditText accountInput;
  private EditText oldPasswordInput;
  private EditText newPasswordInput;
  private EditText confirmPasswordInput;
  private TextView hintText;
  /**
   * account and newPassword are captured at submit time because receiveUserModifyPwd needs them
   * later, after the request returns.
   */
  private String account;
  private String newPassword;

  public ModifyPwdDialog(Context context) {
    // The dialog theme is resolved by style name at run time instead of through a compiled R id.
    super(context, ResourceUtil.getStyleId(
      context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
  }

  @Override
  protected UserModifyPwdPresenter createPresenter() {
    return new UserModifyPwdPresenter();
  }

  @Override
  protected void convertDialog(ViewHelperDialog helperDialog) {
    // Every widget is found by its resource name through ResourceUtil. A name missing from the
    // layout would give a null view and fail at the setOnClickListener calls below.
    this.linkText = helperDialog.getView(ResourceUtil.getId(getViewContext(), 
      StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

    this.nextButton = helperDialog.getView(ResourceUtil.getId(getViewContext(), 
      StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

    this.registerButton = helperDialog.getView(ResourceUtil.getId(getViewContext(), 
      StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

    this.loginButton = helperDialog.getView(ResourceUtil.getId(getViewContext(), 
      StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

    this.phoneButton = helperDialog.getView(ResourceUtil.getId(getViewContext(), 
      StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

    this.forgetButton = helperDialog.getView(ResourceUtil.getId(getViewContext(), 
      StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

    this.saveButton = helperDialog.getView(ResourceUtil.getId(
      getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

    // All buttons and the link route to the single onClick below, which tells them apart by view
    // id.
    this.saveButton.setOnClickListener(this);
    this.nextButton.setOnClickListener(this);
    this.registerButton.setOnClickListener(this);
    this.loginButton.setOnClickListener(this);
    this.phoneButton.setOnClickListener(this);
    this.linkText.setOnClickListener(this);
    this.forgetButton.setOnClickListener(this);

    // nextButton starts disabled, and nothing in this class enables it again.
    this.nextButton.setEnabled(false);

    this.hintText = helperDialog.getView(ResourceUtil.getId(
      getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

    this.hintText.setOnClickListener(this);

    this.accountInput = helperDialog.getView(
      ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

    this.oldPasswordInput = helperDialog.getView(
      ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

    this.newPasswordInput = helperDialog.getView(
      ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

    this.confirmPasswordInput = helperDialog.getView(
      ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

    // Reads a stored account string from shared preferences. The field is filled only when that
    // string is non-empty, so the hint stays visible otherwise.
    String savedAccount = Utils.getSharedPreferences(
      getViewContext(), 
      StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 
      StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

    if (!TextUtils.isEmpty(savedAccount)) {
      this.accountInput.setText(savedAccount);
    }
    // The button background is built in code, from a size of 2dp converted to pixels and
    // SDKSettings.firstColor.
    this.nextButton.setBackground(
      DrawableFactory.generateButtonShape(DensityUtil.dip2px(getViewContext(), 2.0F), SDKSettings.firstColor));
  }

  @Override
  protected int getLayoutRes() {
    return ResourceUtil.getLayoutId(getViewContext(), 
      StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
  }

  @Override
  public void onClick(View view) {
    // Ids are resolved by name on each click and compared in order. A view whose id matches no
    // branch is ignored.
    int i = view.getId();

    if (i == ResourceUtil.getId(getViewContext(), 
      StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
      // Each navigation branch opens the target dialog first and then dismisses this one.
      DialogStackManager.getInstance().startDialogView(getViewContext(), FindPwdDialog.class);
      dismissDialogView();
    } else if (i == ResourceUtil.getId(getViewContext(), 
      StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
      DialogStackManager.getInstance().startDialogView(getViewContext(), LoginDialog.class);
      dismissDialogView();
    } else if (i == ResourceUtil.getId(getViewContext(), 
      StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
      // When isShowEmail is off, a toast is shown and this dialog stays open.
      if (!SDKSettings.isShowEmail) {
        ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(
          new byte[]{}, new byte[]{}))));
        return;
      }
      DialogStackManager.getInstance().startDialogView(getViewContext(), UserCenterDialog.class);
      dismissDialogView();
    }
    else if (i == ResourceUtil.getId(getViewContext(), 
      StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
      DialogStackManager.getInstance().startDialogView(getViewContext(), BindPhoneDialog.class);
      dismissDialogView();
    } else if (i == ResourceUtil.getId(getViewContext(), 
      StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
      // The old and confirm passwords are read straight from their fields and passed on. Any
      // validation happens in the presenter.
      this.account = this.accountInput.getEditableText().toString();
      this.newPassword = this.newPasswordInput.getEditableText().toString();
      this.presenter.userModifyPwd(
        getViewContext(), this.account, 
        this.oldPasswordInput.getEditableText().toString(), 
        this.newPassword, this.confirmPasswordInput
        .getEditableText().toString());
    } else if (i == ResourceUtil.getId(getViewContext(), 
      StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
      DialogStackManager.getInstance().startDialogView(
        getViewContext(), CancelAccountDialog.class);
      dismissDialogView();
    }
  }

  @Override
  public void receiveUserModifyPwd(int code, String msg)
  {
    // On success: show a toast, save the new password in private preferences, run an SQL statement
    // built from the current time and the escaped new password and account, then close.
    if (code == UserModifyPwdPresenter.modify_success) {
      ToastHelper.show(getViewContext(), getViewContext().getString(
        ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
      SharedPreferences.Editor editor = getViewContext().getSharedPreferences(
        StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 
        Context.MODE_PRIVATE).edit();
      editor.putString(
        StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 
        this.newPassword);
      // commit writes synchronously on the calling thread, so the value is stored before the SQL
      // runs.
      editor.commit();
      // Only the two user-typed strings go through DatabaseHelper.escape. The timestamp is a long
      // and is concatenated directly.
      new DatabaseHelper(getViewContext())
        .executeSql(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + System.currentTimeMillis() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + DatabaseHelper.escape(this.newPassword) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + DatabaseHelper.escape(this.account) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
      dismissDialogView();
    }
    else {
      // Only -1, old_password_wrong and account_status_wrong produce a toast. Any other failure
      // code returns silently, and the dialog stays open with its input in every failure case.
      String message = "";
      if (code == -1)
        message = getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
      else if (code == UserModifyPwdPresenter.old_password_wrong)
        message = getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
      else if (code == UserModifyPwdPresenter.account_status_wrong)
        message = getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
      else
        return;
      ToastHelper.show(getViewContext(), message);
    }
  }
}
