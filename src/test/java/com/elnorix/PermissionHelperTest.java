/*
 * Exercises PermissionHelper under Robolectric in three ways: listing the manifest's permissions
 * that the package manager knows, folding grant results into one yes or no, and asking an activity
 * for permissions at most once. Permission entries are registered on the shadow package manager
 * first, since getPermissionInfo can only return what the system has. The last test reads, through
 * the activity's shadow, the request that reached it.
 */
package com.elnorix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    // the manifest's permissions the system knows are listed, past the ones it does not
    @Test
    public void permissionInfoListsKnownManifestPermissions() {
        Context context = RuntimeEnvironment.getApplication();
        // Only these two get entries; any other manifest permission has none and must be skipped
        // without ending the listing.
        for (String name : new String[]{Manifest.permission.INTERNET, Manifest.permission.READ_SMS}) {
            PermissionInfo info = new PermissionInfo();
            info.name = name;
            shadowOf(context.getPackageManager()).addPermissionInfo(info);
        }
        List<String> names = new ArrayList<>();
        for (PermissionInfo info : PermissionHelper.getPermissionInfo(context)) {
            names.add(info.name);
        }
        assertEquals(Arrays.asList(Manifest.permission.INTERNET, Manifest.permission.READ_SMS), names);
    }

    @Test
    public void allGrantedOnlyWithoutDenial() {
        // An empty result array holds no denial, so it counts as all granted.
        assertTrue(PermissionHelper.hasAllPermissionsGranted(new int[0]));
        assertTrue(PermissionHelper.hasAllPermissionsGranted(
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}));
        // One denied entry anywhere is enough to make the answer false.
        assertFalse(PermissionHelper.hasAllPermissionsGranted(
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
    }

    // the activity is asked once; the stored flag stops the second request
    @Test
    public void requestPermissionAsksOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionHelper.requestPermission(activity, new String[]{Manifest.permission.READ_SMS});
        // The second call names a different permission; the last recorded request still holding
        // only READ_SMS shows that this call never reached the activity.
        PermissionHelper.requestPermission(activity, new String[]{Manifest.permission.READ_PHONE_STATE});
        assertArrayEquals(new String[]{Manifest.permission.READ_SMS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
