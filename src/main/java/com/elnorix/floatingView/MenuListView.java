/*
 * Builds a horizontal row of text entries, one per item of FloatingConfig.getURLLIST(). Each entry
 * is labelled with a value looked up under a fixed key in that item's getJsonData map. Tapping an
 * entry asks the owning FloatingMenuManager to remove the menu, then opens UserCenterActivity with
 * the same value stored in a Bundle. Entries are square, iconHeight on each side.
 */
package com.elnorix.floatingView;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnorix.FloatingConfig;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.usercenter.activity.UserCenterActivity;
import com.elnorix.util.Utils;

import java.util.List;

// The floating ball's menu: one entry per FloatingConfig.getURLLIST() item; a tap opens the user-center page it names.
public class MenuListView extends LinearLayout {

    public enum Direction { LEFT, RIGHT }

    public MenuListView(final Activity activity, int iconHeight, float scale, int screenWidth, WindowManager windowManager,
                        WindowManager.LayoutParams params, Direction direction, final FloatingMenuManager owner) {
        super(activity);
        setOrientation(HORIZONTAL);
        List<String> list = FloatingConfig.getURLLIST();
        // With three items and direction LEFT, i = 0, 1, 2 reads items 2, 1, 0; with RIGHT they
        // are read in list order.
        for (int i = 0; i < list.size(); i++) {
            // the first entry sits next to the ball: a menu opening to the left is laid out in reverse
            final String page = FloatingConfig.getJsonData(list.get(direction == Direction.LEFT ? list.size() - 1 - i : i))
                    .get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            TextView entry = new TextView(activity);
            entry.setText(page);
            entry.setGravity(Gravity.CENTER);
            entry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu is removed before the page opens; page is the final copy captured
                    // when this entry was built.
                    owner.removeMenu();
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), page);
                    Utils.startActivity(activity, UserCenterActivity.class, bundle);
                }
            });
            addView(entry, new LayoutParams(iconHeight, iconHeight));
        }
    }
}
