/*
 * Saves a screenshot of an activity window or a dialog window to the device image store. It
 * renders the window's decor view into its drawing cache and inserts that bitmap through
 * MediaStore. Both methods return false when the insert throws.
 */
package com.elnorix.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

import java.util.Calendar;

import static com.elnorix.stringfog.StringDecryptor.decrypt;

public class ScreenShots {

	  // 获取指定Activity的截屏，保存到相册
	  public static boolean shot(Context mainActivity){ 
	  // The Context must be an Activity; the cast sits outside the try, so any other Context
	  // throws instead of returning false.
	  View view=((Activity) mainActivity).getWindow().getDecorView(); 
	  view.buildDrawingCache(); 
	  view.setDrawingCacheEnabled(false);
	  Bitmap bitmap = view.getDrawingCache();
	  boolean bResult = true;
	  try {
		  //保存图片至相册
		  MediaStore.Images.Media.insertImage(mainActivity.getContentResolver(), bitmap, decrypt(new byte[]{}, new byte[]{}), decrypt(new byte[]{}, new byte[]{}));
	  } catch (Exception e) {
		  bResult = false;
	  }
	  // The cache is destroyed only after insertImage has used the bitmap taken from it.
	  view.destroyDrawingCache(); 
	  return bResult; 
	 }

	// 获取指定Dialog的截屏，保存到相册
	public static boolean shotByDialog(Context mainActivity, Dialog dialog){
	    View view = dialog.getWindow().getDecorView();
		view.buildDrawingCache(); 
		view.setDrawingCacheEnabled(false);	    
		Bitmap bitmap = view.getDrawingCache();
		boolean bResult = true;
		try {
		  //保存图片至本地
		  String title = decrypt(new byte[]{}, new byte[]{}) +
			Calendar.getInstance().getTime();
		  // The title is a fixed prefix plus the current time, and the description is left null.
		  MediaStore.Images.Media.insertImage(mainActivity.getContentResolver(), bitmap, title, null);
		} catch (Exception e) {
		  bResult = false;
		}
		view.destroyDrawingCache(); 
		return bResult; 
	}
}
