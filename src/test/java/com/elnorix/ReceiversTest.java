/*
 * Sends a broadcast to AlarmBroadcastReceiver and checks which method of the registered
 * AlarmCallback runs. The receiver is a singleton, so the callback is cleared right after delivery
 * to keep it from reaching later tests.
 */
package com.elnorix;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.elnorix.timeBroadcast.AlarmBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    // The system delivers the alarm (the action AliveManager/UnderAgeManager set, "" at run time) to the registered callback.
    @Test
    public void alarmReachesRegisteredCallback() {
        List<String> got = new ArrayList<>();
        AlarmBroadcastReceiver.getInstance().setAlarmCallback(new AlarmBroadcastReceiver.AlarmCallback() {
            public void showUnderAgeDialog() { got.add("underAge"); }
            public void sendAlive() { got.add("alive"); }
            public void showSleepDialog() { got.add("sleep"); }
        });
        Context app = RuntimeEnvironment.getApplication();
        // The explicit intent names the receiver class; the empty action alone must pick the
        // under-age branch, since only "underAge" is expected and neither alive nor sleep.
        app.sendBroadcast(new Intent(app, AlarmBroadcastReceiver.class).setAction(""));
        // Broadcasts are delivered on the main looper, so it is drained before the callback is
        // cleared and the list is checked.
        ShadowLooper.idleMainLooper();
        AlarmBroadcastReceiver.getInstance().setAlarmCallback(null);
        assertEquals(List.of("underAge"), got);
    }
}
