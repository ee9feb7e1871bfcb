/*
 * Checks that the floating menu ball and the red-packet floater, both reached through
 * getSdkInstance with an activity, show in a later activity's window rather than that of an
 * earlier, destroyed one. Each test starts and destroys a first activity, either after removing
 * the window or while it still shows. It then builds a second activity, calls init again and asks
 * that activity's window manager which view it added last. That view's context must be the second
 * activity.
 */
package com.elnorix.floatingView;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;

import com.elnorix.redPacket.RedPacketFloater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatingViewsTest {

    /**
     * Reads the views the shadow window manager has recorded for this activity and takes the last
     * one, the one init just added; an empty list would throw.
     */
    private static View lastAddedView(Activity activity) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }

    // After the first activity is gone and the ball removed, a new activity shows the ball in its own window.
    @Test
    public void floatingMenuShowsInTheNewActivity() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        FloatingMenuManager.getSdkInstance(first.get()).init();
        FloatingMenuManager.getSdkInstance(first.get()).removeAllWindow();
        // Ends the first activity, so any view still bound to it has a destroyed context.
        first.pause().stop().destroy();

        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        FloatingMenuManager manager = FloatingMenuManager.getSdkInstance(second);
        manager.init();
        // assertSame needs the view's context to be the second activity itself, so a view still
        // built on the first activity fails here even though a view was added.
        assertSame(second, lastAddedView(second).getContext());
        // Removing the window keeps the shared instance from leaving a view behind for the next
        // test.
        manager.removeAllWindow();
    }

    // The same for the red-packet floater.
    @Test
    public void redPacketFloaterShowsInTheNewActivity() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        RedPacketFloater.getSdkInstance(first.get()).init();
        RedPacketFloater.getSdkInstance(first.get()).removeAllWindow();
        first.pause().stop().destroy();

        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        RedPacketFloater floater = RedPacketFloater.getSdkInstance(second);
        floater.init();
        assertSame(second, lastAddedView(second).getContext());
        floater.removeAllWindow();
    }

    // The first activity is destroyed while the ball still shows: a new activity shows the ball in its own window.
    @Test
    public void floatingMenuShowsInTheNewActivityAfterTheFirstIsDestroyed() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        FloatingMenuManager.getSdkInstance(first.get()).init();
        // No removeAllWindow here: the ball still shows when the first activity ends, so init on
        // the second activity has to cope with a view left on the destroyed one.
        first.pause().stop().destroy();

        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        FloatingMenuManager manager = FloatingMenuManager.getSdkInstance(second);
        manager.init();
        assertSame(second, lastAddedView(second).getContext());
        manager.removeAllWindow();
    }

    // The same for the red-packet floater.
    @Test
    public void redPacketFloaterShowsInTheNewActivityAfterTheFirstIsDestroyed() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        RedPacketFloater.getSdkInstance(first.get()).init();
        first.pause().stop().destroy();

        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        RedPacketFloater floater = RedPacketFloater.getSdkInstance(second);
        floater.init();
        assertSame(second, lastAddedView(second).getContext());
        floater.removeAllWindow();
    }
}
