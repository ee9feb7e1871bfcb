/*
 * Static helpers for URL and Base64 encoding, empty checks, lookups in properties files and
 * manifest meta-data, SharedPreferences strings and flags, starting activities with optional
 * extras, input validation, reading and clearing the clipboard, and device and package details.
 * The only state is pasteString: setPasteString fills it from the clipboard and getPasteString
 * returns it, so callers must call set before get to see the current clipboard text. Lookups that
 * can fail return empty text instead of throwing; only getApplicationMetaData returns null.
 */
package com.elnorix.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.os.UserManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;
import java.util.Random;

public class Utils {

    /**
     * Holds the text that setPasteString last read from the clipboard; it is empty until the first
     * call.
     */
    private static String pasteString = "";

    public static String toURLEncoded(String str) {
        // A null input gives an empty result instead of throwing.
        if (str == null) {
            return "";
        }
        try {
            // URLEncoder encodes in form style: "a b&c" becomes a+b%26c.
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime must support, so this branch is not reached in
            // practice.
            return "";
        }
    }

    public static String getBase64(String str) {
        // NO_WRAP keeps the output on one line with no trailing newline: "hi" encodes to aGk=.
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decodeBase64(String str) {
        // Reverses getBase64 for UTF-8 text; input that is not valid Base64 makes Base64.decode
        // throw IllegalArgumentException.
        return new String(Base64.decode(str, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    public static boolean judgeStrNull(String str) {
        // True for null or zero-length text; text of only spaces counts as non-empty.
        return TextUtils.isEmpty(str);
    }

    /**
     * Same test as judgeStrNull.
     */
    public static boolean getTextIsNull(String str) {
        return TextUtils.isEmpty(str);
    }

    public static String getMD5(String str) {
        return Md5Util.getMD5(str);
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // Value of a key in the properties file of that name in the assets; "" when absent.
    public static String getParamCnfValuebyKey(Context context, String fileName, String key) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(fileName)) {
            properties.load(in);
        } catch (IOException e) {
            // A missing asset or an unreadable file returns the same empty text as a missing key,
            // so callers cannot tell the cases apart.
            return "";
        }
        return properties.getProperty(key, "");
    }

    public static String getApplicationMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Meta-data values are stored typed, so android:value="0123" is kept as the integer
            // 123 and comes back as "123"; absent metaData or a missing key falls through to null.
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            SHLog.e(e.toString());
        }
        return null;
    }

    public static String getSharedPreferences(Context context, String fileName, String key) {
        // Missing keys read as empty text; the file named by fileName is the same one
        // setSharedPreferences writes to, though that method takes the Context last.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setSharedPreferences(String fileName, String key, String value, Context context) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * A key that was never written reads as false, the same as one cleared by
     * setSharedPreferencesBoolean.
     */
    public static boolean getSharedPreferencesBoolean(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    // Clears the one-time flag read by getSharedPreferencesBoolean.
    public static void setSharedPreferencesBoolean(Context context, String fileName, String key) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putBoolean(key, false).apply();
    }

    public static void startActivity(Activity activity, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(activity, cls);
        // Extras are copied into the intent only when given; null starts the activity with none.
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }

    public static void startActivity(Activity activity, Class<?> cls, Bundle extras, int flags) {
        Intent intent = new Intent(activity, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // addFlags ORs the given flags into the intent, so several flags can be combined in one
        // int.
        intent.addFlags(flags);
        activity.startActivity(intent);
    }

    /**
     * The parameter order differs from startActivity: extras come before the class. The result
     * arrives in the calling activity's onActivityResult under requestCode.
     */
    public static void startActivityForResult(Activity activity, Bundle extras, Class<?> cls, int requestCode) {
        Intent intent = new Intent(activity, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    // Mainland mobile number: 11 digits starting with 1.
    public static boolean isPhoneNumber(String str) {
        // 13812345678 matches; 12345678901 fails on its second digit, and 1381234567 fails on
        // length, because matches() needs the whole string.
        return str != null && str.matches("1[3-9]\\d{9}");
    }

    public static boolean isLetterOrDigit(String str) {
        // The whole string must match: "ab12" passes, "ab_12" fails, and null returns false
        // without throwing.
        return str != null && str.matches("[A-Za-z0-9]+");
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getUserSerialNumber(Context context) {
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        // Serial number of the user profile this process runs in, as text; it differs between, for
        // example, the owner and a work profile.
        return String.valueOf(userManager.getSerialNumberForUser(Process.myUserHandle()));
    }

    public static void setPasteString(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // Only the first clip item is read, and coerceToText also turns a URI or intent item into
        // text; no clip, or a clip with no items, resets pasteString.
        if (clip != null && clip.getItemCount() > 0) {
            CharSequence text = clip.getItemAt(0).coerceToText(context);
            pasteString = text == null ? "" : text.toString();
        } else {
            pasteString = "";
        }
    }

    public static String getPasteString() {
        return pasteString;
    }

    public static void clearClipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // clearPrimaryClip exists from API level 28 (P); older releases overwrite the clip with an
        // empty plain-text clip instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            clipboard.clearPrimaryClip();
        } else {
            clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }

    public static boolean isForeground(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) asks for just the top task; newer Android releases return only the
        // caller's own tasks, so this checks the top of this app's task.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName top = tasks.get(0).topActivity;
            // The comparison uses getClassName(), so className must be fully qualified.
            return top != null && top.getClassName().equals(className);
        }
        return false;
    }

    public static String getRandomInt(int length) {
        // Each position is a digit 0–9 with equal chance and leading zeros are kept, so length 4
        // can give 0042; a length of 0 or less returns no digits.
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    public static int getAppIcon(Context context) {
        return context.getApplicationInfo().icon;
    }

    public static boolean checkApkExist(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra data because only existence matters; NameNotFoundException
            // means the package is not installed or not visible to this app.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getImsi(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // A missing TelephonyManager, a null id, or a SecurityException when phone-state
            // access is denied all give an empty result.
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getIccid(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Same fallbacks as getImsi, applied to the SIM serial number.
            String iccid = tm == null ? null : tm.getSimSerialNumber();
            return iccid == null ? "" : iccid;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A null versionName is returned as empty text.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The manifest's integer versionCode becomes text, so 42 gives "42"; the failure path
            // returns empty text.
            return String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
