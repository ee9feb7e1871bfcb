/*
 * Writes a small file where a downloaded update is kept and turns it into a content Uri through
 * RhFileProvider. It then reads the file back through the ContentResolver the way a package
 * installer would: first its MIME type, then its display name and size, then its bytes.
 */
package com.elnorix.fileprovider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RhFileProviderTest {

    // the installer reads the downloaded APK through the manifest's provider
    @Test
    public void installerReadsDownloadedApk() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File apk = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "update.apk");
        byte[] bytes = {1, 2, 3, 4, 5};
        Files.write(apk.toPath(), bytes);

        // The authority passed is the package name itself, so it must match the authority the
        // provider is registered under.
        Uri uri = RhFileProvider.getUriForFile(context, context.getPackageName(), apk);
        ContentResolver resolver = context.getContentResolver();
        // Installers use this MIME type to recognise the file as a package to install.
        assertEquals("application/vnd.android.package-archive", resolver.getType(uri));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("update.apk", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // SIZE must equal the file's length, five bytes here.
            assertEquals(bytes.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
        // Opening read-only through the resolver checks that the provider hands out a descriptor
        // for the real file, whose bytes must match what was written.
        ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "r");
        try (FileInputStream in = new FileInputStream(pfd.getFileDescriptor())) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }
}
