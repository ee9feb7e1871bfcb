/*
 * Lets the signed-in user change their password. The user enters the old password, the new one and
 * a confirmation, and the presenter receives all three along with the account name. On success,
 * receiveUserModifyPwd saves the new password in private SharedPreferences, runs an SQL statement
 * built from the current time, the escaped new password and the escaped account name, and then
 * returns to UserCenterActivity. The account name and new password are captured at submit time, so
 * the success callback stores exactly what was sent.
 */
package com.elnorix.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elnorix.base.BaseActivity;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.usercenter.ModifyPwdView;
import com.elnorix.usercenter.UserModifyPwdPresenter;
import com.elnorix.util.DatabaseHelper;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.ToastHelper;
import com.elnorix.util.Utils;

public class UserCenterModifyPwdActivity extends BaseActivity<ModifyPwdView, UserModifyPwdPresenter>
        implements ModifyPwdView, View.OnClickListener {
    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;
    private TextView submitButton;
    private TextView unameText;

    /**
     * Set in onClick and read in receiveUserModifyPwd. They are null until the first submit.
     */
    private String uname;
    private String newPwd;

    @Override
    protected UserModifyPwdPresenter CreatePresenter() {
        return new UserModifyPwdPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return ResourceUtil.getLayoutId(UserCenterModifyPwdActivity.this,
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    protected void init() {
        getRightButton().setVisibility(View.INVISIBLE);

        getTitleView().setText(getString(ResourceUtil.getStringId(UserCenterModifyPwdActivity.this,
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));

        baseSetContentView(null);

        oldPwdEdit = (EditText) findViewById(ResourceUtil.getId(UserCenterModifyPwdActivity.this,
                StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        newPwdEdit = (EditText) findViewById(ResourceUtil.getId(UserCenterModifyPwdActivity.this,
                StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        confirmPwdEdit = (EditText) findViewById(ResourceUtil.getId(UserCenterModifyPwdActivity.this,
                StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        submitButton = (TextView) findViewById(ResourceUtil.getId(UserCenterModifyPwdActivity.this,
                StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        unameText = (TextView) findViewById(ResourceUtil.getId(UserCenterModifyPwdActivity.this,
                StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

        // Shows the account name whose password is being changed.
        unameText.setText(SDKSettings.uname);

        // Only the submit control is wired here; the back id checked in onClick comes through
        // super.onClick and the base class.
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == ResourceUtil.getId(UserCenterModifyPwdActivity.this,
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            finish();
        } else if (id == ResourceUtil.getId(UserCenterModifyPwdActivity.this,
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            // Captured now rather than in the callback, so later edits to the fields cannot change
            // what gets saved.
            uname = SDKSettings.uname;
            newPwd = newPwdEdit.getEditableText().toString();
            // The confirmation is passed through unchecked, so any match between it and the new
            // password is left to the presenter.
            mPresenter.userModifyPwd(this, uname, oldPwdEdit.getEditableText().toString(),
                    newPwd, confirmPwdEdit.getEditableText().toString());
        }

    }

    /**
     * 修改密码返回结果
     */
    @Override
    public void receiveUserModifyPwd(int result, String data) {
        switch (result) {
            case 0:
                ToastHelper.show(UserCenterModifyPwdActivity.this, getString(ResourceUtil.getStringId(UserCenterModifyPwdActivity.this,
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
                // 保存密码
                SharedPreferences usersp = getSharedPreferences(
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = usersp.edit();
                // commit writes synchronously before the database update and navigation below.
                editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), newPwd);
                editor.commit();
                DatabaseHelper dbHelper = new DatabaseHelper(UserCenterModifyPwdActivity.this);
                // The timestamp is System.currentTimeMillis(). Both user values go through
                // DatabaseHelper.escape before being joined into the statement.
                String sSql = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + System.currentTimeMillis()
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + DatabaseHelper.escape(newPwd)
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + DatabaseHelper.escape(uname)
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                dbHelper.executeSql(sSql);
                Bundle params = new Bundle();
                params.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                // FLAG_ACTIVITY_CLEAR_TOP returns to the existing UserCenterActivity and removes
                // the screens above it.
                Utils.startActivity(UserCenterModifyPwdActivity.this, UserCenterActivity.class, params,
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            // Each failure code, -1, -2 and -9, shows its own toast. Any other code gives no
            // feedback.
            case -1:
                ToastHelper.show(UserCenterModifyPwdActivity.this, getString(ResourceUtil.getStringId(UserCenterModifyPwdActivity.this,
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
                break;
            case -2:
                ToastHelper.show(UserCenterModifyPwdActivity.this, getString(ResourceUtil.getStringId(UserCenterModifyPwdActivity.this,
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
                break;
            case -9:
                ToastHelper.show(UserCenterModifyPwdActivity.this, getString(ResourceUtil.getStringId(UserCenterModifyPwdActivity.this,
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
                break;
        }
    }
}
