/*
 * Fetches, checks and unpacks a hot-fix package. hotFixRequest sets up preferences and paths under
 * the app's external pictures directory, then posts device and SDK version info. The reply,
 * through HotFixCallback, fills minVersion, maxVersion and downloadUrl and calls judge. judge
 * checks a permission, the version window and the record of the last unpacked package, then asks
 * HotFixDownloader for the zip with this object as listener. onDownloadResult unzips the package,
 * compares each extracted file's MD5 with a companion file, records the results, and re-downloads
 * after failures up to a shared limit.
 */
package com.elnorix;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.HttpHelper;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.SHLog;
import com.elnorix.util.ToastHelper;
import com.elnorix.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipException;

public class HotFixManager implements DownloadResultListener {
    /**
     * Replaced on every getInstance call, so preferences, paths, permission checks and toasts use
     * the most recent Activity.
     */
    private Activity activity;

    private HotFixDownloader downloader;
    /**
     * Name the zip is saved under inside savePath; it is joined to savePath again when the result
     * arrives.
     */
    private String zipFileName = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private String savePath;
    private String unzipPath;
    /**
     * prefs and prefsEditor are only assigned in hotFixRequest, so judge and onDownloadResult
     * depend on that call having run first.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Counts failed downloads and unzip errors across all attempts on the shared instance; nothing
     * here resets it, so once it reaches five, later failures no longer retry.
     */
    private int retryCount = 0;
    /**
     * Filled from the server reply by HotFixCallback, which is why these fields are
     * package-private.
     */
    String maxVersion;
    String minVersion;
    String downloadUrl;
    private static HotFixManager instance;

    public HotFixManager(Activity act) {
        this.activity = act;
    }

    /**
     * Only the first call constructs the instance; every call, including that one, then points it
     * at the given activity.
     */
    public static HotFixManager getInstance(Activity act) {
        if (instance == null) {
            synchronized (HotFixManager.class) {
                if (instance == null) {
                    instance = new HotFixManager(act);
                }
            }
        }
        instance.activity = act;
        return instance;
    }

    public void hotFixRequest() {
        prefs = activity.getSharedPreferences(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Paths are recomputed from the current activity on each request; getExternalFilesDir
        // returns null when external storage is unavailable, and this line then throws.
        savePath = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        unzipPath = savePath + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // Each parameter value is URL-encoded before it is handed to HttpHelper.
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.toURLEncoded(SDKSettings.model));
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.toURLEncoded(SDKSettings.SDK_VERSION));
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.toURLEncoded(SDKSettings.version));

        // The post is asynchronous, so this returns at once and judge runs later from
        // HotFixCallback.onSuccess.
        HttpHelper.doPostAsync(1,StringDecryptor.decrypt(new byte[]{}, new byte[]{}), params,  new HotFixCallback(this, null, activity.getString(ResourceUtil.getStringId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{})))));
    }

    /**
     * When the permission is missing on API 23 and above, only a toast is shown; an empty
     * downloadUrl also leaves nothing to do.
     */
    public void judge() {
        // 6.0检测权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.activity.checkSelfPermission(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) != PackageManager.PERMISSION_GRANTED) {
            ToastHelper.show(this.activity, this.activity.getString(ResourceUtil.getStringId(this.activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        } else {
            // Holds the minVersion stored after the previous successful unzip, or null if none was
            // stored.
            String last = this.prefs.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), null);
            // Downloads only inside the version window; matching maxVersion is an exact string
            // comparison, so for example "2.0" and "2.0.0" count as different there, and a version
            // outside the window deletes savePath.
            if (!TextUtils.isEmpty(this.downloadUrl)) {

                //我们的版本号比最大版本号低 并且我们的版本比最小版本高
                if (HotFixDownloader.isLowerVersion(this.minVersion, SDKSettings.SDK_VERSION) && (HotFixDownloader.isLowerVersion(SDKSettings.SDK_VERSION, this.maxVersion) || maxVersion.equals(SDKSettings.SDK_VERSION))) {


                    // No unzip directory means download; an existing one recorded with the same
                    // minVersion is current, so return; otherwise the old files are removed before
                    // downloading again.
                    if (!new File(this.unzipPath).exists()) {
                        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    } else if (last != null && last.equals(this.minVersion)) {
                        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        return;
                    } else {
                        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        HotFixDownloader.deleteDirectory(this.savePath);
                    }

                    downloader = HotFixDownloader.getInstance();
                    // The downloader reports back through onDownloadResult on this instance.
                    downloader.downLoad(savePath, zipFileName, downloadUrl, this);

                } else {
                    SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    HotFixDownloader.deleteDirectory(this.savePath);
                }
            }
        }
    }


    @Override
    public void onDownloadResult(boolean success) {
        if (success) {
            SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            // If the zip is not at this path, the method returns below without a retry.
            File unzipFile = new File(this.savePath + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + zipFileName);
            try {
                if (unzipFile.exists()) {
                    HotFixDownloader.upZipFile(unzipFile, unzipPath);

                    SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    // The version is only staged here; it reaches storage when a later commit runs
                    // after a file's MD5 matches.
                    this.prefsEditor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), this.minVersion);

                    // Each listed file is paired with a companion file whose name is built from
                    // getFileNameNoEx of the entry plus a fixed suffix, and that file's text is
                    // the expected MD5.
                    List<String> files = HotFixDownloader.getFiles(this.unzipPath, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    for (int i = 0; i < files.size(); i++) {
                        File file = new File(this.unzipPath + files.get(i));
                        String md5 = HotFixDownloader.getFileMD5s(file);
                        File md5File = new File(this.unzipPath + HotFixDownloader.getFileNameNoEx(files.get(i)) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        String expectValue = HotFixDownloader.readFileContent(md5File);
                        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + file.exists());
                        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + md5File.exists());
                        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + md5);
                        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + expectValue);
                        // Each file's MD5 is staged under its full path, and a match commits
                        // everything staged so far, including the version.
                        this.prefsEditor.putString(this.unzipPath + files.get(i), md5);
                        if (md5.equals(expectValue)) {
                            this.prefsEditor.commit();
                        } else {
                            // The first mismatch deletes all of savePath and returns without
                            // retrying; entries already committed for earlier files stay in
                            // preferences.
                            SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                            HotFixDownloader.deleteDirectory(this.savePath);
                            return;
                        }
                    }
                }
                // Reached after full success or a missing zip; only the catch branches fall
                // through to the re-download at the end.
                return;
            } catch (ZipException e1) {
                e1.printStackTrace();
                try {
                    // Waits two seconds before retrying, blocking whichever thread delivered the
                    // download result.
                    Thread.sleep(2000);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
                SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                this.retryCount++;
                // Starting from 0, failures one to four each lead to a new download, and the fifth
                // returns without one.
                if (this.retryCount >= 5)
                    return;
            } catch (IOException e1) {
                e1.printStackTrace();
                SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                this.retryCount++;
                if (this.retryCount >= 5)
                    return;
            }
        } else {

            // A failed download retries at once, without the two-second wait used after unzip
            // errors.
            SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            this.retryCount++;
            if (this.retryCount >= 5) {
                return;
            }
        }
        // Shared retry path for a failed download and for both unzip errors.
        this.downloader = HotFixDownloader.getInstance();
        this.downloader.downLoad(this.savePath, this.zipFileName, this.downloadUrl, this);

    }


}
