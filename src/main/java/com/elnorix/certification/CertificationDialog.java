/*
 * Builds the name and ID-card dialog on top of BaseDialogView: getLayoutRes supplies the layout,
 * convertDialog finds the six views and routes their clicks to onClick, and createPresenter
 * supplies an IdCertificationPresenter. On confirm, the name is matched against a pattern and both
 * inputs go to the presenter, whose result comes back through receiveUserReqCertification. The
 * static listener is shared with CertificationDialogView and hears cancel and success events.
 * setForceView changes views that convertDialog assigns, so it must run after them.
 */
package com.elnorix.certification;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnorix.DialogStackManager;
import com.elnorix.base.BaseDialogView;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.ToastHelper;
import com.elnorix.util.widget.ColorButton;
import com.elnorix.util.widget.ViewHelperDialog;

import java.util.Objects;

/**
 * 实名认证的View
 * 
 */
public class CertificationDialog extends BaseDialogView<CertificationView, IdCertificationPresenter> implements CertificationView, View.OnClickListener {
	private LimitEditText nameInput; //姓名输入
	private EditText idCardInput; //身份证输入
	private TextView skipLink; //  跳过实名认证链接
	private ColorButton cancelButton; //取消按钮
	private ColorButton confirmButton; //确定按钮
	private ImageView closeImage; //关闭按

	/**
	 * Static, so one listener serves all instances; setting it on any dialog replaces it for every
	 * other, and it stays set until it is replaced.
	 */
	static CertificationListener listener; // also read by CertificationDialogView
	public Context context;

	/**
	 * 初始化View
	 */
	public CertificationDialog(Context context) {
		super(context, ResourceUtil.getStyleId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
		this.context = context;
	}

	/**
	 * Rounds to the nearest pixel, for example at density 2.75, 330dp gives 907.5 + 0.5 = 908.0,
	 * cast to 908.
	 */
	public static int dp2px(Context context, float dpValue){   //Dp转Px
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	protected IdCertificationPresenter createPresenter() {
		return new IdCertificationPresenter();
	}

	@Override
	protected void convertDialog(ViewHelperDialog viewHelper) {
		// Each id is looked up by name at runtime through ResourceUtil; the fields stay null until
		// this method runs, and onClick and setForceView depend on them.
		nameInput = viewHelper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
		idCardInput = viewHelper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
		skipLink = viewHelper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
		// INVISIBLE rather than GONE, so the link still keeps its space in the layout.
		skipLink.setVisibility(View.INVISIBLE);
		cancelButton = viewHelper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
		confirmButton = viewHelper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
		closeImage = viewHelper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

		// setFlags replaces every paint flag, so the text gets underline and anti-alias and loses
		// any other flags set before.
		skipLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //下划线
		skipLink.getPaint().setAntiAlias(true);//抗锯齿

		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		skipLink.setOnClickListener(this);
		closeImage.setOnClickListener(this);
	}

	@Override
	protected int getLayoutRes() {
		return ResourceUtil.getLayoutId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
	}

	@Override
	public void onClick(View view) {
		// Ids are resolved by name on every click and compared in turn; the first match wins. Both
		// cancel-style branches dismiss the dialog before the null check, so it closes even when
		// no listener is set.
		if (view.getId() == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
			dismissDialogView();
			if (listener == null) {
				return;
			}
			listener.onCancelClick();
		} else
			if (view.getId() == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
			// this view has no action
		} else
			if (view.getId() == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
			// Swaps this dialog for CertificationDialogView, which DialogStackManager opens by
			// class.
			dismissDialogView();
			DialogStackManager.getInstance().startDialogView(getViewContext(), CertificationDialogView.class);
		} else
			if (view.getId() == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
			dismissDialogView();
			if (listener == null) {
				return;
			}
			listener.onCancelClick();
		} else
			if (view.getId() == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
			// Only the name is pattern-checked here; the ID number is checked only for emptiness,
			// in the presenter.
			if (!nameInput.getEditableText().toString().matches(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
				ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
				return;
			}
			presenter.reqCertificationById(getViewContext(), nameInput.getEditableText().toString(), idCardInput.getEditableText().toString());
		}
	}

	/**
	 * 接收实名认证结果
	 */
	@Override
	public void receiveUserReqCertification(int code, String msg) {
		// Throws NullPointerException if the presenter is null, before any toast is shown.
		Objects.requireNonNull(presenter);
		// Code 0 means success, and the dialog shows a toast, closes, then notifies. Any other
		// code shows the server's msg and leaves the dialog open for another try.
		if (code == 0) {
			ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
			dismissDialogView();
			if (listener != null)
				listener.onSuccess();
		} else {
			ToastHelper.show(getViewContext(), msg);
		}
	}

	/**
	 * 强制实名制
	 */
	public void setForceView () {
		// With cancel gone, confirm widens to 330dp through dp2px, and setCancelable(false) stops
		// back or outside taps from closing the dialog.
		cancelButton.setVisibility(View.GONE);
		closeImage.setVisibility(View.INVISIBLE);
		// The cast requires confirmButton's parent to be a RelativeLayout; any other parent throws
		// ClassCastException.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) confirmButton.getLayoutParams();
		layoutParams.width = dp2px(context, 330);
		confirmButton.setLayoutParams(layoutParams);
		setCancelable(false);
	}

	/**
	 * Writes the static field, so this sets the listener for all instances and for
	 * CertificationDialogView.
	 */
	public void setCertificationListener(CertificationListener listener) {
		this.listener = listener;
	}
}
