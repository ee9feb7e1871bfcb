/*
 * A lazily created singleton wraps Downloader for single downloads that report only success or
 * failure. The remaining static helpers compare versions, delete directory trees, extract zips,
 * list files, hash files and read text files. Most helpers catch their own errors and return null
 * or an empty result, while upZipFile throws IOException to its caller.
 */
package com.elnorix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

// Download, unzip and file helpers of the hot fix (HotFixManager).
public class HotFixDownloader {
    private static HotFixDownloader instance;

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized HotFixDownloader getInstance() {
        if (instance == null) {
            instance = new HotFixDownloader();
        }
        return instance;
    }

    /**
     * Progress updates are dropped and only the final result reaches listener, which must not be
     * null or the result callback throws.
     */
    public void downLoad(String dir, String fileName, String url, final DownloadResultListener listener) {
        new Downloader().downLoad(new DownloadTask(fileName, dir, url), false, new DownloadProgressListener() {
            @Override
            public void onProgress(int p) {
            }

            @Override
            public void onDownloadResult(boolean success) {
                listener.onDownloadResult(success);
            }
        });
    }

    // true when version1 is lower than version2 ("1.2.3" style, missing parts count as 0)
    public static boolean isLowerVersion(String version1, String version2) {
        // Parts are compared numerically: "1.2" vs "1.10" compares 2 with 10 and returns true, and
        // "1.2.0" vs "1.2" is equal and returns false. A non-numeric part such as "2b" makes
        // Integer.parseInt throw NumberFormatException.
        String[] a = version1.split("\\.");
        String[] b = version2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    public static void deleteDirectory(String path) {
        deleteFile(new File(path));
    }

    /**
     * Deletes depth-first. listFiles returns null for plain files, which ends the recursion.
     * Failed deletes are ignored, so one undeletable child leaves its parent in place without any
     * error.
     */
    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static void upZipFile(File zipFile, String folderPath) throws IOException {
        // Each entry is written under folderPath by its stored name, replacing any existing file,
        // and copied in 8 KB chunks. The ZipFile is closed even when a copy fails.
        ZipFile zf = new ZipFile(zipFile);
        try {
            Enumeration<? extends ZipEntry> entries = zf.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(folderPath, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // target always has a parent because it is built from folderPath, so missing
                // directories are created before the file is opened.
                target.getParentFile().mkdirs();
                InputStream in = zf.getInputStream(entry);
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            }
        } finally {
            zf.close();
        }
    }

    // names of the files directly in dir that end with suffix
    public static List<String> getFiles(String dir, String suffix) {
        // Returns bare file names, not paths. The list is empty when dir is missing or is not a
        // directory, and the order is whatever listFiles returns.
        List<String> names = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.getName().endsWith(suffix)) {
                    names.add(f.getName());
                }
            }
        }
        return names;
    }

    // lower-case hex MD5 of the file, or null if it cannot be read
    public static String getFileMD5s(File file) {
        // Reads in 8 KB chunks. "%032x" left-pads with zeros, so a digest beginning with a zero
        // byte still yields exactly 32 characters. The signum 1 keeps the BigInteger positive.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                digest.update(buf, 0, len);
            }
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Cuts at the last dot only: "patch.v2.zip" gives "patch.v2", a name without a dot is returned
     * unchanged, and ".cfg" gives an empty string.
     */
    public static String getFileNameNoEx(String filename) {
        int dot = filename.lastIndexOf('.');
        return dot > -1 ? filename.substring(0, dot) : filename;
    }

    // the file's lines joined without line breaks, or null if it cannot be read
    public static String readFileContent(File file) {
        // FileReader uses the platform default charset, and line breaks are dropped, so the lines
        // "a" and "b" come back as "ab".
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
