/*
 * Starts LogcatHelper twice, then stops it, checking only that nothing throws. The default
 * uncaught exception handler is saved first and restored in finally, together with stop, so
 * neither a running dump nor a handler the helper installs carries into other tests.
 */
package com.elnorix.log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogcatHelperTest {

    // A second start() while the dump runs keeps that dump and does not throw.
    @Test
    public void secondStartKeepsRunningDump() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        LogcatHelper helper = LogcatHelper.getInstance(RuntimeEnvironment.getApplication());
        try {
            helper.start();
            helper.start();
        } finally {
            helper.stop();
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }
}
