/*
 * Looks up one asset by name. It lists the entries of a single asset folder whose name comes from
 * StringDecryptor. When an entry joined with a decoded string and the folder name equals the given
 * name, it returns a path built from decoded strings, the folder and that entry.
 */
package com.elnorix;

import android.content.Context;
import android.content.res.AssetManager;

import com.elnorix.stringfog.StringDecryptor;

import java.io.IOException;

public class AssetPathResolver {
    public static String getGameDwPath(Context context, String name) {
        AssetManager assetManager = context.getAssets();
        String folder = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        // If listing throws, the array stays empty, so the loop is skipped and the empty result is
        // returned.
        String[] files = new String[0];

        try {
            files = assetManager.list(folder);
        } catch (IOException e) {
            e.printStackTrace();
        }

        int length = files.length;
        String result = "";

        for (int i = 0; i < length; ++i) {
            String path = files[i];
            // Matching does not stop at the first hit, so a later matching entry overwrites an
            // earlier result and the last match wins.
            if ((path + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + folder).equals(name)) {
                result = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + folder
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + path;
            }
        }

        return result;
    }
}
