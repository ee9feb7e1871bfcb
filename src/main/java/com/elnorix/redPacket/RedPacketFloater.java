/*
 * Shows a draggable floating icon inside the current activity's window that opens a
 * RedPacketDialog when tapped. getSdkInstance returns a process-wide singleton and rebinds it to
 * the given activity. init then attaches the icon to that activity's WindowManager, detaching it
 * from any earlier window first, and restores the last saved position from the activity's
 * preferences. The touch listener moves the icon once a drag passes a 30-pixel slop, snaps it to
 * the nearer side on release and saves the position. snapRunnable, posted three seconds after init
 * and after each release, swaps in a side-specific image and saves again. The static WindowManager
 * being null marks the icon as detached.
 */
package com.elnorix.redPacket;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elnorix.floatingView.MenuListView;
import com.elnorix.redPacket.view.RedPacketDialog;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.ResourceUtil;

public class RedPacketFloater {
	private WindowManager.LayoutParams layoutParams;
	/**
	 * Last raw touch position in screen coordinates, with Y reduced by the status bar height;
	 * these are the values persisted.
	 */
	private float posX;
	private float posY;
	/**
	 * Touch point inside the icon at ACTION_DOWN, subtracted so the icon keeps the same spot under
	 * the finger; init seeds both with 60 before any touch.
	 */
	private float offsetX;
	private float offsetY;
	/**
	 * Press location, compared against posX/posY to tell a tap from a drag.
	 */
	private float downX;
	private float downY;

	private ImageView icon;
	/**
	 * Static and shared by the singleton; set by init and nulled by removeAllWindow.
	 */
	private static WindowManager windowManager;
	private WindowManager.LayoutParams popupParams;
	private SharedPreferences prefs;
	private int[] location = {0, 0};
	private LinearLayout container;
	private MenuListView menuList = null;
	private int lastX;

	private int leftIconRes;
	private int rightIconRes;
	private int screenWidth = 0;

	private int statusBarHeight;
	private Activity activity;

	/**
	 * Volatile so the double-checked locking in getSdkInstance publishes a fully constructed
	 * instance.
	 */
	private static volatile RedPacketFloater instance;
	private static float scale;
	/**
	 * Bound to the looper of the thread that constructs the instance; the snap runnable is posted
	 * and removed through it.
	 */
	Handler handler = new Handler();
	private int iconRes;
	public RedPacketFloater(Activity activity) {
		super();
		this.activity = activity;
	}

	Runnable snapRunnable = new Runnable() {

		@Override
		public void run() {
			RedPacketFloater.this.removeMenuView();

			SharedPreferences.Editor editor = prefs.edit();
			// Exactly half width takes the right image but the else branch below. With screenWidth
			// 1080 and posX 540, that stores 0 and sets x to 540 minus offsetX.
			if (posX < screenWidth / 2) {
				icon.setImageResource(leftIconRes);
			} else {
				icon.setImageResource(rightIconRes);
			}
			if (posX > screenWidth / 2) {
				editor.putFloat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), screenWidth);
				layoutParams.x = (int) posX;
			} else {
				editor.putFloat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0);
				layoutParams.x = (int) (posX - offsetX);
			}
			// After removeAllWindow the manager is null, so a pending snap skips the layout update
			// but still saves the position.
			if (windowManager != null) {
				windowManager.updateViewLayout(icon, layoutParams);
			}
			editor.putFloat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), posY);
			editor.commit();
		}
	};

	private void showDialog(Activity activity) {
		RedPacketDialog dialog = new RedPacketDialog(activity);
		dialog.show();
	}

	private void updatePosition(boolean isSave) {
		// Keeps the touch point at its offset inside the icon: a raw X of 500 with offsetX 40
		// gives x 460.
		layoutParams.x = (int) (posX - offsetX);
		layoutParams.y = (int) (posY - offsetY);
		windowManager.updateViewLayout(icon, layoutParams);
		if (isSave) {
			SharedPreferences.Editor editor = prefs.edit();
			// X is truncated to an int before being saved as a float, so fractional drag positions
			// are not kept.
			editor.putFloat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), (int) posX);
			editor.putFloat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), posY);
			editor.commit();
		}
	}

	/**
	 * Resolves the status bar height through a reflected class and field named by decrypted
	 * strings, then caches it. On any failure it stays 0 and the lookup is retried on the next
	 * call.
	 */
	private int getStatusBarHeight() {
		if (statusBarHeight == 0) {
			try {
				Class<?> clazz = Class.forName(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
				try {
					Object obj = clazz.newInstance();
					try {
						int resourceId = clazz.getField(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).getInt(obj);
						statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	public static RedPacketFloater getSdkInstance(Activity activity) {
		if (instance == null) {
			synchronized (RedPacketFloater.class) {
				if (instance == null) {
					instance = new RedPacketFloater(activity);
				}
			}
		}
		// The activity is replaced on every call, including for an existing instance, so the next
		// init binds to the newest activity.
		instance.activity = activity;
		return instance;
	}

	/**
	 * All three references must be set for removal; clearing them afterwards makes a second call a
	 * no-op.
	 */
	protected void removeMenuView() {
		if (windowManager == null) {
			return;
		}
		if (menuList == null) return;
		if (popupParams == null) return;
		windowManager.removeView(container);
		popupParams = null;
		menuList = null;
	}

	public void init() {
		// Repeated calls for the same activity's window manager return here, so init attaches the
		// icon at most once per window.
		if (windowManager != null && windowManager == activity.getWindowManager()) {
			return;
		}
		// 红包还在上一个 activity 的窗口里时, 先从那里移除
		removeAllWindow();
		leftIconRes = ResourceUtil.getDrawableId(activity,
				StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
		rightIconRes = ResourceUtil.getDrawableId(activity,
				StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
		iconRes = ResourceUtil.getDrawableId(activity,
				StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
		windowManager = activity.getWindowManager();
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		icon = new ImageView(activity);
		screenWidth = new DisplayScaler(activity).screenWidth;
		// Because scale is static, it is computed once per process as the smaller of the height
		// and width scale factors.
		if (scale == 0) {
			scale = new DisplayScaler(activity).heightScale < new DisplayScaler(activity).widthScale ? new DisplayScaler(activity).heightScale : new DisplayScaler(activity).widthScale;
		}
		icon.setImageResource(iconRes);
		icon.getLocationOnScreen(location);

		icon.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						handler.removeCallbacks(snapRunnable);
						icon.setImageResource(iconRes);
						offsetX = motionEvent.getX();
						offsetY = motionEvent.getY();
						downX = motionEvent.getRawX();
						downY = motionEvent.getRawY() - getStatusBarHeight();
						posX = motionEvent.getRawX();
						posY = motionEvent.getRawY() - getStatusBarHeight();
						Log.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), posX
								+ StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + posY);
						break;
					case MotionEvent.ACTION_MOVE:
						posX = motionEvent.getRawX();
						posY = motionEvent.getRawY() - getStatusBarHeight();
						// The icon moves once either axis passes 30 pixels from the press. A press
						// at (100,200) stays put at (120,225) but moves at (131,200).
						if (!(Math.abs(posX - downX) < 30) || !(Math.abs(posY - downY) < 30)) {
							removeMenuView();
							updatePosition(false);
						}
						break;
					case MotionEvent.ACTION_UP:
						// The snap is re-armed before the tap check, so taps also trigger it.
						// Returning false for a tap lets the click listener fire.
						handler.postDelayed(snapRunnable, 3000);
						if (Math.abs(posX - downX) < 30.0f && Math.abs(posY - downY) < 30.0f)
							return false;
						// snap to the nearer screen edge
						posX = posX > screenWidth / 2 ? screenWidth : 0;

						// A release within one icon height of the top clamps Y to the icon height.
						if (motionEvent.getRawY() < icon.getHeight() + getStatusBarHeight()) {
							posY = icon.getHeight();
						}

						updatePosition(true);
						return true;
				}
				return false;
			}
		});
		icon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Cancels the pending snap so the default image shown here is not swapped while
				// the dialog opens.
				handler.removeCallbacks(snapRunnable);
				icon.setImageResource(iconRes);
				icon.getLocationOnScreen(location);
				Log.d(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + location[0]
						+ StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + location[1]);
				lastX = layoutParams.x;
				showDialog(activity);
			}
		});
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;//-2
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// getPreferences is private to this activity class, so each activity remembers its own
		// icon position.
		prefs = activity.getPreferences(Context.MODE_PRIVATE);
		// With nothing saved, the icon starts at the right edge and half the screen height.
		posX = prefs.getFloat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), new DisplayScaler(activity).screenWidth);
		posY = prefs.getFloat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), new DisplayScaler(activity).screenHeight / 2);
		offsetX = 60.0F;
		offsetY = 60.0F;
		layoutParams.x = (int) posX;
		layoutParams.y = (int) posY;
		// The icon must be added before the snap is posted, because the snap updates its layout
		// through the window manager.
		windowManager.addView(icon, layoutParams);
		handler.postDelayed(snapRunnable, 3000);
	}

	public void removeAllWindow() {
		if (icon == null) {
			return;
		}
		if (windowManager == null) {
			return;
		}
		// activity 已销毁时, 系统已随它的窗口移除了图标和菜单
		if (((Activity) icon.getContext()).isDestroyed()) {
			popupParams = null;
			menuList = null;
		} else {
			removeMenuView();
			windowManager.removeView(icon);
		}
		// Nulling the manager lets the next init re-add the icon rather than return early.
		windowManager = null;
	}
}
