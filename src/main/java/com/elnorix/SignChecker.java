/*
 * Checks a downloaded APK against the running app in steps and returns the first failure: a
 * different application id gives APPID_DIFFERENT, and a different first-signature digest or a file
 * MD5 that does not match the expected value gives SIGN_DIFFERENT; only when all of these agree
 * does it return AllSAME.
 */
package com.elnorix;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

// Compares a downloaded APK with the running app before it is installed (UpdateManager).
public class SignChecker {

    public enum Result { SIGN_DIFFERENT, APPID_DIFFERENT, AllSAME }

    public Result compare(Activity activity, String apkPath, String md5) {
        // The id check runs first, so an APK of another app reports APPID_DIFFERENT even if its
        // signature also differs.
        if (!PackageHelper.getApplicationId(activity).equals(PackageHelper.getApkApplicationId(activity, apkPath))) {
            return Result.APPID_DIFFERENT;
        }
        String appSign = PackageHelper.getSign(activity, activity.getPackageName());
        PackageInfo apkInfo = activity.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        // An archive with no signatures gets a null digest, which never equals the app's own, so
        // it ends as SIGN_DIFFERENT; the MD5 text is compared ignoring case.
        String apkSign = apkInfo.signatures == null || apkInfo.signatures.length == 0
                ? null : PackageHelper.getMessageDigest(apkInfo.signatures[0].toByteArray());
        // a file that is not the one the server described counts as a different signature
        if (appSign == null || !appSign.equals(apkSign)
                || md5 == null || !md5.equalsIgnoreCase(HotFixDownloader.getFileMD5s(new File(apkPath)))) {
            return Result.SIGN_DIFFERENT;
        }
        return Result.AllSAME;
    }
}
