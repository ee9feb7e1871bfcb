/*
 * Robolectric tests of the DialogStackManager singleton. Constructing a BaseDialogView pushes it
 * onto the stack and shows it. popOneDialogView removes a dialog without closing it, while
 * dismissDialogView and popMultipleDialogView remove and close. The startDialogView family builds
 * dialogs by class, theme, Bundle or name. Because the manager is a shared singleton, setUp
 * empties it and tearDown dismisses what is left, so tests never see each other's dialogs.
 */
package com.elnorix;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.elnorix.base.BaseDialogView;
import com.elnorix.base.BasePresenter;
import com.elnorix.base.BaseView;
import com.elnorix.util.widget.ViewHelperDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogStackManagerTest {
    /**
     * Its three constructors match the three startDialogView shapes: plain, with a theme, and with
     * a Bundle, which is kept in args so the test can check it.
     */
    public static class TestDialog extends BaseDialogView<BaseView, BasePresenter<BaseView>> {
        Bundle args;
        public TestDialog(Context c) { super(c); }
        public TestDialog(Context c, int theme) { super(c, theme); }
        public TestDialog(Context c, Bundle b) { super(c); args = b; }
        @Override protected BasePresenter<BaseView> createPresenter() { return null; }
        @Override protected void convertDialog(ViewHelperDialog helper) { }
        /**
         * simple_list_item_1 is a platform layout, so the test needs no resources of its own.
         */
        @Override protected int getLayoutRes() { return android.R.layout.simple_list_item_1; }
        boolean showing() { return getDialogView().isShowing(); }
    }

    /**
     * The singleton outlives each test within one run, which is why setUp and tearDown clear it.
     */
    private final DialogStackManager stack = DialogStackManager.getInstance();
    private Activity activity;

    /**
     * The loop uses popOneDialogView, which only removes entries, to empty the stack before a
     * fresh activity is built.
     */
    @Before
    public void setUp() {
        while (stack.getDialogViewStackSize() > 0) stack.popOneDialogView(stack.getLastDialogView());
        // setup() drives the activity through create, start and resume, so dialogs can be shown on
        // it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        stack.dismissAllDialogView();
    }

    // Building a dialog pushes it; popOne only removes, dismissDialogView removes and closes.
    @Test
    public void pushPopAndDismissOne() {
        TestDialog a = new TestDialog(activity), b = new TestDialog(activity), c = new TestDialog(activity);
        assertEquals(3, stack.getDialogViewStackSize());
        assertSame(c, stack.getLastDialogView());
        // Construction alone both pushes and shows; the test makes no explicit show() call.
        assertTrue(a.showing() && b.showing() && c.showing());

        // b is taken from the middle rather than the top, so removal goes by identity.
        stack.popOneDialogView(b);
        assertEquals(2, stack.getDialogViewStackSize());
        // b stays visible even though it has left the stack.
        assertTrue(b.showing());

        stack.dismissDialogView(c);
        assertEquals(1, stack.getDialogViewStackSize());
        assertSame(a, stack.getLastDialogView());
        assertFalse(c.showing());
    }

    // popMultiple closes the top dialogs; dismissAll closes and removes the rest.
    @Test
    public void popMultipleAndDismissAllCloseDialogs() {
        TestDialog a = new TestDialog(activity), b = new TestDialog(activity), c = new TestDialog(activity);
        // Closes and removes the two most recent dialogs, b and c, leaving a on top and still
        // showing.
        stack.popMultipleDialogView(2);
        assertEquals(1, stack.getDialogViewStackSize());
        assertSame(a, stack.getLastDialogView());
        assertFalse(b.showing() || c.showing());
        assertTrue(a.showing());

        stack.dismissAllDialogView();
        assertEquals(0, stack.getDialogViewStackSize());
        assertFalse(a.showing());
    }

    // Each start variant builds the dialog through its matching constructor; failures leave the stack as it was.
    @Test
    public void startDialogViewVariants() {
        Bundle args = new Bundle();
        stack.startDialogView(activity, TestDialog.class);
        stack.startDialogView(activity, TestDialog.class, android.R.style.Theme_Dialog);
        stack.startDialogView(activity, TestDialog.class, args);
        assertSame(args, ((TestDialog) stack.getLastDialogView()).args);
        stack.startDialogViewWithViewName(activity, TestDialog.class.getName());
        BaseDialogView feedback = stack.startDialogViewFeedbackView(activity, TestDialog.class);
        assertSame(feedback, stack.getLastDialogView());
        // Each of the five successful starts adds one dialog.
        assertEquals(5, stack.getDialogViewStackSize());
        assertTrue(((TestDialog) feedback).showing());

        // Object is not a BaseDialogView, so these starts fail; none throws out of the call, and
        // the size stays 5.
        stack.startDialogView(activity, Object.class);
        stack.startDialogView(activity, Object.class, 1);
        stack.startDialogView(activity, Object.class, args);
        // A class name that does not resolve is handled the same way.
        stack.startDialogViewWithViewName(activity, "com.elnorix.NoSuchDialog");
        // Only the feedback variant returns the dialog, so its failure shows as null.
        assertNull(stack.startDialogViewFeedbackView(activity, Object.class));
        assertEquals(5, stack.getDialogViewStackSize());
    }
}
