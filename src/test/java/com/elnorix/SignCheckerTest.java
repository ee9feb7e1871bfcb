/*
 * Runs SignChecker.compare on two files beside the running activity, passing each file's MD5 from
 * HotFixDownloader. The result enum reports which check does not match: the app's own unsigned APK
 * has the same app id but no matching sign, while a tiny random file cannot yield the app id.
 */
package com.elnorix;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SignCheckerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // an APK of this app without a signature differs in sign; a file that is no APK differs in app id
    @Test
    public void compareDownloadedFileWithApp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String apk = activity.getApplicationInfo().sourceDir;
        assertEquals(SignChecker.Result.SIGN_DIFFERENT,
                new SignChecker().compare(activity, apk, HotFixDownloader.getFileMD5s(new File(apk))));

        File notApk = tmp.newFile("update.apk");
        // Three bytes are no zip archive, so no package id can be read from the file.
        Files.write(notApk.toPath(), new byte[]{1, 2, 3});
        assertEquals(SignChecker.Result.APPID_DIFFERENT,
                new SignChecker().compare(activity, notApk.getPath(), HotFixDownloader.getFileMD5s(notApk)));
    }
}
