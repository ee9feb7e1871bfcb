/*
 * Places a draggable floating icon in the current activity's window through WindowManager and, on
 * click, opens a menu window beside it. One shared instance is rebound to each activity by
 * getSdkInstance, and init attaches the icon once per window manager, first removing it from the
 * previous window. Dragging moves the icon, and release snaps it to the left or right edge and
 * saves its position in the activity's preferences. hideRunnable, posted three seconds after each
 * interaction, closes the menu, shows a side icon and re-docks the icon.
 */
package com.elnorix.floatingView;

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

import com.elnorix.FloatingConfig;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.ResourceUtil;

public class FloatingMenuManager {
    /**
     * Static and shared; null means the icon is not attached, and init compares it with the
     * activity's manager to detect a repeated call for the same window.
     */
    private static WindowManager windowManager;
    private SharedPreferences prefs;
    private WindowManager.LayoutParams windowParams;
    /**
     * menuParams and menuView are non-null together only while a menu is open; removeMenu clears
     * both.
     */
    private WindowManager.LayoutParams menuParams;
    private ImageView floatingIcon;
    private LinearLayout menuContainer;
    private MenuListView menuView = null;

    private Activity activity;
    /**
     * Last pointer position in screen pixels, with Y measured below the status bar; init also
     * loads it from preferences, and release snapping rewrites it.
     */
    private float touchX;
    private float touchY;
    /**
     * Pointer position inside the icon at ACTION_DOWN, subtracted from touchX/touchY so the icon
     * does not jump under the finger.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    /**
     * Static and computed once as the smaller of ScreenScaler's height and width scales, then kept
     * for later activities.
     */
    private static float scale;
    /**
     * Press position, compared with the current pointer to tell a drag from a tap.
     */
    private float downRawX, downRawY;
    private int screenWidth = 0;
    private int statusBarHeight;
    private int lastX;  //悬浮球窗口的x坐标
    private int leftIconId, rightIconId, idleIconId;  //图标资源ID
    private int[] iconLocation = {0, 0};

    /**
     * volatile so the double-checked locking in getSdkInstance publishes a fully constructed
     * object.
     */
    private static volatile FloatingMenuManager instance = null;

    public FloatingMenuManager(Activity activity) {
        this.activity = activity;
    }


    /**
     * 更新悬浮球位置.
     *
     * @param isStored <code>true</code> 保存更新后球体坐标, <code>false</code> 不保存球体坐标
     */
    private void updatePosition(boolean isStored) {
        // Example: finger at raw X 500 with offset 40 puts the window at X 460, keeping the grab
        // point under the finger.
        windowParams.x = (int) (touchX - touchOffsetX);
        windowParams.y = (int) (touchY - touchOffsetY);
        windowManager.updateViewLayout(floatingIcon, windowParams);
        if (isStored) {
            SharedPreferences.Editor editor = prefs.edit();
            // X is saved as the float of its int cast, so any fraction is dropped; Y keeps its
            // fraction.
            editor.putFloat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), (int) touchX);
            editor.putFloat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), touchY);
            editor.commit();
        }
    }

    /**
     * 得到状态栏高度.
     *
     * @return 返回状态栏高度
     */
    private int getStatusBarHeight() {
        // The result is cached, but 0 also means a failed lookup, so a failure is retried on the
        // next call. A class is loaded by name, instantiated, and an int field is read as a
        // dimension resource id that getDimensionPixelSize turns into pixels; each reflection
        // exception is printed and leaves the value 0.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                try {
                    Object obj = c.newInstance();
                    try {
                        int resourceId = c.getField(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).getInt(obj);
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


    /**
     * The activity is reassigned on every call, even when the instance already exists, so init and
     * the menus always use the latest activity; the constructor argument matters only for the
     * first call.
     */
    public static FloatingMenuManager getSdkInstance(Activity activity) {
        if (instance == null) {
            synchronized (FloatingMenuManager.class) {
                if (instance == null) {
                    instance = new FloatingMenuManager(activity);
                }
            }
        }
        instance.activity = activity;
        return instance;
    }

    /**
     * 显示悬浮气泡菜单.
     */
    protected void showMenuLeft() {
        // Acts as a toggle: an open menu is closed, otherwise one is built. In both cases
        // hideRunnable is posted again for three seconds without removing a post that is already
        // pending.
        if (menuParams != null || menuView != null) {
            removeMenu();
        } else {
            windowManager = activity.getWindowManager();
            menuParams = new WindowManager.LayoutParams();
            menuParams.format = PixelFormat.RGBA_8888;
            menuParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            menuParams.gravity = Gravity.TOP | Gravity.LEFT;

            // The menu is placed to the left of an icon docked at the right edge. Example:
            // screenWidth 1080, icon width 100 and a list of size 4 give 1080 - 100 × 5 × 0.86 -
            // 100 = 550.
            double x = screenWidth - floatingIcon.getWidth() * (FloatingConfig.getURLLIST().size() + 1) * 0.86 - floatingIcon.getWidth();
            menuParams.x = (int) x;

            menuParams.y = windowParams.y;
            menuParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            menuParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // MenuListView receives this manager together with the window manager and params, so
            // it can move its own window and call back here.
            menuView = new MenuListView(activity,
                    floatingIcon.getHeight(), scale, screenWidth, windowManager, menuParams, MenuListView.Direction.LEFT, this);
            menuContainer = new LinearLayout(activity);
            menuContainer.addView(menuView);
            windowManager.addView(menuContainer, menuParams);
        }
        handler.postDelayed(hideRunnable, 3000);
    }

    protected void showMenuRight() {
        if (menuParams != null || menuView != null) {
            removeMenu();
        } else {
            windowManager = activity.getWindowManager();
            menuParams = new WindowManager.LayoutParams();
            menuParams.format = PixelFormat.RGBA_8888;
            menuParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            menuParams.gravity = Gravity.TOP | Gravity.LEFT;

            // Starts one icon width from the left edge, just right of an icon docked at X 0.
            menuParams.x = floatingIcon.getWidth();

            menuParams.y = windowParams.y;
            menuParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            menuParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            menuView = new MenuListView(activity,
                    floatingIcon.getHeight(), scale, screenWidth, windowManager, menuParams, MenuListView.Direction.RIGHT, this);
            menuContainer = new LinearLayout(activity);
            menuContainer.addView(menuView);
            windowManager.addView(menuContainer, menuParams);
        }
        handler.postDelayed(hideRunnable, 3000);
    }

    /**
     * 清除悬浮气泡菜单.
     */
    protected void removeMenu() {
        // menuContainer keeps its stale reference after removal and is replaced on the next open.
        if (windowManager != null && menuView != null && menuParams != null) {
            windowManager.removeView(menuContainer);
            menuParams = null;
            menuView = null;
        }
    }

    /**
     * A no-argument Handler binds to the constructing thread's Looper, so hideRunnable runs on
     * that thread.
     */
    Handler handler = new Handler();
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            removeMenu();
            SharedPreferences.Editor editor = prefs.edit();
            // screenWidth / 2 is integer division, so 1081 gives 540.
            if (touchX < (screenWidth / 2)) {
                floatingIcon.setImageResource(leftIconId);
            } else {
                floatingIcon.setImageResource(rightIconId);
            }
            if (touchX > screenWidth / 2) {
                // On the right side the saved X is screenWidth and the window X is touchX without
                // subtracting the touch offset; the left side subtracts it.
                editor.putFloat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), screenWidth);
                windowParams.x = (int) (touchX);
            } else {
                editor.putFloat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0);
                windowParams.x = (int) (touchX - touchOffsetX);
            }
            // windowManager is null after removeAllWindow; the preferences are still written.
            if (windowManager != null) {
                windowManager.updateViewLayout(floatingIcon, windowParams);
            }
            editor.putFloat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), touchY);
            //提交保存的参数
            editor.commit();
        }
    };

    /**
     * Returns early if the icon is already in this activity's window. Otherwise it detaches the
     * icon from the previous window and builds a new one from this activity's resources, so
     * getSdkInstance must have set the activity first.
     */
    public void init() {
        if (windowManager != null && windowManager == activity.getWindowManager()) {
            return;
        }
        // 悬浮球还在上一个 activity 的窗口里时, 先从那里移除
        removeAllWindow();
        leftIconId = ResourceUtil.getDrawableId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        rightIconId = ResourceUtil.getDrawableId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        idleIconId = ResourceUtil.getDrawableId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        // 获取WindowManager对象
        windowManager = activity.getWindowManager();
        // 获取WindowManager.LayoutParams对象
        windowParams = new WindowManager.LayoutParams();
        // 全透明实现
        windowParams.format = PixelFormat.RGBA_8888;
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 从左上角开始
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        // 获取实例对象

        floatingIcon = new ImageView(activity);
        screenWidth = (new ScreenScaler(activity)).screenWidth;
        if (scale == 0) {
            scale = (new ScreenScaler(activity)).heightScale < (new ScreenScaler(activity)).widthScale ?
                    (new ScreenScaler(activity)).heightScale : (new ScreenScaler(activity)).widthScale;
        }
        floatingIcon.setImageResource(idleIconId);
        // 获取悬浮球在屏幕上的位置
        floatingIcon.getLocationOnScreen(iconLocation);

        // windowParams.x is still 0 at this point; lastX is refreshed on each click.
        lastX = windowParams.x;

        // 悬浮球响应onTouchListener()事件，处理拖拽等操作
        floatingIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // consume becomes true only when a moved pointer is released. A tap returns false,
                // so the view's own click handling runs and opens the menu, while a drag
                // suppresses that click.
                boolean notAtTheSamePosition, consume = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        handler.removeCallbacks(hideRunnable);
                        floatingIcon.setImageResource(idleIconId);
                        touchOffsetX = event.getX();
                        touchOffsetY = event.getY();
                        downRawX = event.getRawX();
                        downRawY = event.getRawY() - getStatusBarHeight();
                        touchX = event.getRawX();
                        touchY = event.getRawY() - getStatusBarHeight();
                        Log.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), touchX + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + touchY);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touchX = event.getRawX();
                        touchY = event.getRawY() - getStatusBarHeight();
                        // Exact float comparison, so even a one-pixel move counts as a drag and
                        // closes the menu.
                        if (touchX != downRawX || touchY != downRawY) {
                            removeMenu();
                        }
                        updatePosition(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        handler.postDelayed(hideRunnable, 3000);
                        notAtTheSamePosition = touchX != downRawX || touchY != downRawY;
                        if (notAtTheSamePosition) {
                            // Snaps to the nearer edge: with screenWidth 1080, a release at 700
                            // goes to 1080 and one at 300 goes to 0, before updatePosition
                            // subtracts the offsets and saves.
                            touchX = touchX > screenWidth / 2 ? screenWidth : 0;

                            // A release within one icon height below the status bar sets Y to the
                            // icon height.
                            if (event.getRawY() < floatingIcon.getHeight() + getStatusBarHeight()) {
                                touchY = floatingIcon.getHeight();
                            }
                            //更新位置，保存坐标
                            updatePosition(true);
                            consume = true;
                        }
                        break;
                }
                return consume;
            }
        });

        // 点击悬浮球展开菜单
        floatingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels a pending hide so the open menu is not closed by an earlier timer, then
                // picks the opening side from the icon's window X.
                handler.removeCallbacks(hideRunnable);
                floatingIcon.setImageResource(idleIconId);
                floatingIcon.getLocationOnScreen(iconLocation);
                Log.d(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{})+iconLocation[0] + StringDecryptor.decrypt(new byte[]{}, new byte[]{})+iconLocation[1]);
                lastX = windowParams.x;
                // 以屏幕宽度的一半判断菜单向左还是向右展开
                if (lastX > (screenWidth / 2)) {
                    showMenuLeft();
                } else {
                    showMenuRight();
                }
            }
        });

        // 设置窗口的宽度和高度
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // 获取之前保存的坐标点
        prefs = activity.getPreferences(Context.MODE_PRIVATE);
        // With nothing saved, the icon starts at the right edge, halfway down the screen.
        touchX = prefs.getFloat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), new ScreenScaler(activity).screenWidth);
        touchY = prefs.getFloat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), new ScreenScaler(activity).screenHeight / 2);

        // Fixed offsets used until the first touch replaces them with real grab points.
        touchOffsetX = 60;
        touchOffsetY = 60;

        // 设置悬浮球停靠的坐标
        windowParams.x = (int) touchX;
        windowParams.y = (int) touchY;

        // hideRunnable, posted three seconds later, docks the icon and sets its side image.
        windowManager.addView(floatingIcon, windowParams);
        // 延时启动
        handler.postDelayed(hideRunnable, 3000);
    }

    public void removeAllWindow() {
        if (floatingIcon != null && windowManager != null) {
            // activity 已销毁时, 系统已随它的窗口移除了悬浮球和菜单
            if (((Activity) floatingIcon.getContext()).isDestroyed()) {
                menuParams = null;
                menuView = null;
            } else {
                removeMenu();
                windowManager.removeView(floatingIcon);
            }
            // Clearing windowManager makes the next init rebuild and reattach the icon.
            windowManager = null;
        }
    }
}
