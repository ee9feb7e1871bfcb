/*
 * Keeps boolean flags in one private SharedPreferences file that both static methods share.
 */
package com.elnorix;

import android.content.Context;

// One boolean preference flag per key (PermissionHelper).
public class PrefsHelper {
    private static final String PREFS_NAME = "elnorix_prefs";

    /**
     * A key that was never written reads as false.
     */
    public static boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply() writes to disk in the background but updates the in-memory copy at once, so a
        // getBoolean right after sees the new value.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
