/*
 * Reads package details from the PackageManager: the package name inside an APK file, the calling
 * app's process name, and a hex hash of an installed package's first signing certificate. getSign
 * checks its input, fetches the signatures and passes the first one to getMessageDigest.
 */
package com.elnorix;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.SHLog;

import java.security.MessageDigest;

public class PackageHelper {
    public static String getApkApplicationId(Context context, String apkFile) {
        String packageName;
        // Flag 1 is GET_ACTIVITIES; a file that cannot be parsed yields null info and therefore a
        // null result.
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkFile, 1);
        if (packageInfo != null) {
            packageName = packageInfo.applicationInfo.packageName;
        } else {
            packageName = null;
        }
        return packageName;
    }

    public static String getApplicationId(Context context) {
        // Returns ApplicationInfo.processName, which differs from the package name when the app
        // sets a custom process.
        return context.getApplicationInfo().processName;
    }

    // Lower-case hex digest of the data, or null if hashing fails.
    public static final String getMessageDigest(byte[] data) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecryptor.decrypt(new byte[]{72, -36, 48}, new byte[0]));
            digest.update(data);
            byte[] hash = digest.digest();
            char[] result = new char[hash.length * 2];
            int pos = 0;
            for (byte b : hash) {
                // The byte is sign-extended to int before the shift, so the mask keeps only the
                // high nibble; for b = -1 both digits are 15, giving "ff", and each byte becomes
                // two characters.
                result[pos++] = hexDigits[b >>> 4 & 0xf];
                result[pos++] = hexDigits[b & 0xf];
            }
            return new String(result);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getSign(Context context, String packname) {
        if (packname == null || packname.length() == 0) {
            SHLog.i(StringDecryptor.decrypt(new byte[0], new byte[0]));
            return null;
        }
        PackageManager pm = context.getPackageManager();
        String sign = null;
        try {
            // Flag 64 is GET_SIGNATURES, which fills packageInfo.signatures.
            PackageInfo packageInfo = pm.getPackageInfo(packname, 64);
            if (packageInfo == null) {
                SHLog.i(StringDecryptor.decrypt(new byte[0], new byte[0]) + packname);
                return null;
            }
            Signature[] signatures = packageInfo.signatures;
            if (signatures == null || signatures.length == 0) {
                SHLog.i(StringDecryptor.decrypt(new byte[0], new byte[0]));
                return null;
            }
            // Only the first signature is hashed, and a null digest from a hashing failure is
            // returned as it is.
            sign = getMessageDigest(packageInfo.signatures[0].toByteArray());
            return sign;
        } catch (PackageManager.NameNotFoundException e) {
            SHLog.i(StringDecryptor.decrypt(new byte[0], new byte[0]));
            return sign;
        }
    }
}
