/*
 * Checks HotFixDownloader's static helpers: the version comparison, and the unzip, list, MD5 and
 * delete steps a patch goes through. The second test builds a real zip in a JUnit temporary folder
 * and unzips it under a "save" directory. It then compares the MD5 of the extracted dex with the
 * text of its sibling .md5 file, the pair a patch carries. After deleteDirectory, both the MD5 and
 * the file read must return null rather than throw.
 */
package com.elnorix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class HotFixDownloaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void isLowerVersionIsTrueOnlyWhenLower() {
        assertTrue(HotFixDownloader.isLowerVersion("1.2.3", "1.2.4"));
        // Parts compare as numbers, not text: 9 is below 10, so "1.9" is lower than "1.10".
        assertTrue(HotFixDownloader.isLowerVersion("1.9", "1.10"));
        // With the same prefix, one more part of value 1 makes "1.2.1" the higher version.
        assertTrue(HotFixDownloader.isLowerVersion("1.2", "1.2.1"));
        assertFalse(HotFixDownloader.isLowerVersion("1.2.4", "1.2.3"));
        assertFalse(HotFixDownloader.isLowerVersion("1.3", "1.2.9"));
        assertFalse(HotFixDownloader.isLowerVersion("1.2.3", "1.2.3"));
        // A missing part acts as zero: "1.2" equals "1.2.0", so neither is lower.
        assertFalse(HotFixDownloader.isLowerVersion("1.2", "1.2.0"));
    }

    // unzip a patch, list it by suffix and check each file against its md5 file, as HotFixManager does; then delete it
    @Test
    public void patchIsUnzippedListedCheckedAndDeleted() throws Exception {
        byte[] dex = new byte[20000];
        new Random(1).nextBytes(dex);
        // %032x pads the hex digest to 32 characters, so a digest with leading zero bytes still
        // matches the helper's lower-case result.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(dex)));
        File zip = tmp.newFile("patch.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("patch/"));
            out.putNextEntry(new ZipEntry("patch/a.v2.dex"));
            out.write(dex);
            out.putNextEntry(new ZipEntry("patch/a.v2.md5"));
            out.write((md5 + "\n").getBytes("UTF-8"));
            // A file in a subfolder checks that unzipping recreates nested directories, and that
            // getFiles lists only the top level of the folder it is given.
            out.putNextEntry(new ZipEntry("patch/sub/b.dex"));
            out.write(new byte[]{7});
        }
        File root = new File(tmp.getRoot(), "save");
        String unzipPath = root + "/patch/";

        HotFixDownloader.upZipFile(zip, root.getPath());
        assertArrayEquals(new byte[]{7}, Files.readAllBytes(new File(unzipPath + "sub/b.dex").toPath()));
        assertEquals(Collections.singletonList("a.v2.dex"), HotFixDownloader.getFiles(unzipPath, ".dex"));
        assertEquals(md5, HotFixDownloader.getFileMD5s(new File(unzipPath + "a.v2.dex")));
        // getFileNameNoEx strips only the last suffix, so "a.v2.dex" gives "a.v2" and the file
        // read is "a.v2.md5".
        assertEquals(md5, HotFixDownloader.readFileContent(
                new File(unzipPath + HotFixDownloader.getFileNameNoEx("a.v2.dex") + ".md5")));

        HotFixDownloader.deleteDirectory(root.getPath());
        assertFalse(root.exists());
        assertNull(HotFixDownloader.getFileMD5s(new File(unzipPath + "a.v2.dex")));
        assertNull(HotFixDownloader.readFileContent(new File(unzipPath + "a.v2.md5")));
    }
}
