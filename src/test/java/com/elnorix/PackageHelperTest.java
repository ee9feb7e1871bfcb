/*
 * Runs PackageHelper against the Robolectric application. The package id read from the running app
 * must agree with the id read from its APK file at sourceDir. getSign must give null whenever
 * there is nothing to hash, whether the package is this app, an absent one or an empty name.
 */
package com.elnorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    // the app's id and the id read from its own packed APK
    @Test
    public void applicationIdsOfAppAndApk() {
        assertEquals("com.elnorix", PackageHelper.getApplicationId(context));
        assertEquals("com.elnorix", PackageHelper.getApkApplicationId(context, context.getApplicationInfo().sourceDir));
    }

    // no signature to hash gives null, not the package name
    @Test
    public void signIsNullWithoutSignature() {
        assertNull(PackageHelper.getSign(context, context.getPackageName()));
        assertNull(PackageHelper.getSign(context, "com.elnorix.absent"));
        assertNull(PackageHelper.getSign(context, ""));
    }
}
