/*
 * Drives an in-app update: a confirm dialog starts the download into an app-specific directory, a
 * progress dialog follows the percent, and the finished file is checked with SignChecker against
 * the expected md5 before it is installed. Results from the download thread reach the UI through a
 * Handler whose message codes 0, 1 and 2 reopen the update dialog in the matching mode. updateGame
 * must be called first, since it sets the result listener and the confirm dialog's buttons.
 */
package com.elnorix;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.elnorix.fileprovider.RhFileProvider;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SHLog;

import java.io.File;

public class UpdateManager implements DownloadProgressListener{

	private DownloadProgressListener callback;
	private final String fileName = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
	private final String downloadDir;
	private ResultCallback updateListener;
	private Activity activity;
	private String downloadUrl = "";
	private String md5 = "";
	private String apkPath;
	private Handler handler;
	private CustomDialog.Builder dialogBuilder;
	private CustomDialog confirmDialog;
	private LoadingDialog.Builder progressDialogBuilder;
	private  LoadingDialog progressDialog;
	private DownloadTask downloadTask;
	private Downloader	downloader;

	public UpdateManager(Activity activity,DownloadInfo downloadInfo){
		// Created in the constructor, so it handles messages on the constructing thread's looper;
		// the download thread posts here to show dialogs.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					showUpdateDialog(activity, 0);
					break;
				case 1:
					showUpdateDialog(activity, 1);
					break;
				case 2:
					showUpdateDialog(activity, 2);
					break;
				}
			}
		};
		this.activity = activity;
		downloadDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
						+StringDecryptor.decrypt(new byte[]{}, new byte[]{}); 
		downloadUrl = downloadInfo.getUrl();
		md5 = downloadInfo.getMd5();
		dialogBuilder = new CustomDialog.Builder(activity);
		dialogBuilder.setLeftText(
				activity.getString(ResourceUtil.getStringId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
		dialogBuilder.setMessage(
				activity.getString(ResourceUtil.getStringId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
		dialogBuilder.setRightText(
				activity.getString(ResourceUtil.getStringId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
		// Built once here without buttons; updateGame attaches them before showing it.
		confirmDialog = dialogBuilder.Create();
		progressDialogBuilder = new LoadingDialog.Builder(activity);
		progressDialog = progressDialogBuilder.Create();

		downloadTask =  new DownloadTask(
				StringDecryptor.decrypt(new byte[]{}, new byte[]{}),	
				downloadDir, 
				downloadUrl);
		downloader = new Downloader();
		// The manager is its own listener, so progress and results from Downloader land in
		// onProgress and onDownloadResult.
		setUpdateDownloadCallback(this);
	}


	private void showUpdateDialog(final Activity activity ,final int mode) {
		dialogBuilder = new CustomDialog.Builder(activity);
		dialogBuilder.setLeftText(
				activity.getString(ResourceUtil.getStringId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
		dialogBuilder.setMessage(
				activity.getString(ResourceUtil.getStringId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
		dialogBuilder.setRightText(
				activity.getString(ResourceUtil.getStringId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
		dialogBuilder.setPositiveButton(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Mode 2 follows a failed download: a fresh Downloader retries with resuming set,
				// keeping the completed count held in the shared task. Modes 0 and 1 instead set
				// progress to 99 and post message 1 after 15 seconds, which reopens this dialog in
				// mode 1.
				if (mode == 2) {
					downloader = new Downloader();
					downloader.downLoad(downloadTask, true, callback);
					progressDialog.show();
				}else {
					progressDialogBuilder.setProgress(99);
					handler.sendEmptyMessageDelayed(1, 15*1000);
				}
				dialog.dismiss();
			}
		});
		dialogBuilder.setnegativeButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// updateGame must have run first, since it sets updateListener.
				updateListener.callback(false);
			}
		});
		dialogBuilder.Create().show();
	}

	private void installApk(Activity activity,String apkPath){
		Intent intent = new Intent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
		Log.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{})+ apkPath);
		// From Android N a content URI from the file provider with a read grant is used; older
		// versions take a plain file URI and a new-task flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Log.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
					StringDecryptor.decrypt(new byte[]{}, new byte[]{})+ activity.getPackageName());
			Uri uri = RhFileProvider.getUriForFile(activity,
					activity.getPackageName()+StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
					new File(apkPath));
			intent.setDataAndType(uri, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
		}
		else {
			intent.setDataAndType(Uri.fromFile(new File(apkPath)),StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		activity.startActivity(intent);
	}
	@Override
	public void onDownloadResult(boolean success) {
		progressDialog.dismiss();
		if (success) {
			SignChecker signChecker = new SignChecker();
			apkPath =downloadDir+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+ fileName;
			switch (signChecker.compare(activity, apkPath, md5)) {
			case SIGN_DIFFERENT:
				SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
				handler.sendEmptyMessage(0);
				break;
			case APPID_DIFFERENT:
				SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
				handler.sendEmptyMessage(1);
				break;
			case AllSAME:
				installApk(this.activity, apkPath);
				break;
			}
			
		}else {
			SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
			handler.sendEmptyMessage(2);
		}
	}


	@Override
	public void onProgress(int percent) {
		// Updates the progress dialog's builder with the throttled percent from Downloader.
		progressDialogBuilder.setProgress(percent);	
	}


	public 	void setUpdateDownloadCallback(final DownloadProgressListener callback){
		this.callback = callback;
	}

	public void updateGame(ResultCallback resultCallback){
		updateListener = resultCallback;
		// A first attempt, so resuming is false and the percent uses the header value alone.
		dialogBuilder.setPositiveButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				 downloader.downLoad(downloadTask, false, callback);
				 progressDialog.show();
				 dialog.dismiss();
			}
		});
		dialogBuilder.setnegativeButton(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				resultCallback.callback(false);
			}
		});
		confirmDialog.show();
		
	}


}
