/*
 * Copies one file from the app's assets to a path on disk, creating missing parent directories
 * first. copyAssetDirToFiles opens the asset and hands the stream to writeStreamToFile. That
 * method calls createParentDirs, reads the whole stream into memory and then writes it out in one
 * go.
 */
package com.elnorix;

import android.content.Context;
import android.content.res.AssetManager;

import com.elnorix.stringfog.StringDecryptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetCopier {

    private static void writeStreamToFile(final InputStream source,
                                          final String targetFilePath) throws IOException {
        createParentDirs(targetFilePath);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        // Reads 8 KB chunks until read returns -1, copying only the len bytes actually filled on
        // each pass.
        for (int len; (len = source.read(chunk)) != -1; ) {
            bytes.write(chunk, 0, len);
        }
        byte[] buffer = bytes.toByteArray();
        source.close();

        File targetFile = new File(targetFilePath);
        // Opening the FileOutputStream truncates any existing file, so an older copy at this path
        // is overwritten.
        targetFile.createNewFile();
        FileOutputStream fos = new FileOutputStream(targetFile);
        fos.write(buffer);
        fos.close();
    }

    private static void createParentDirs(String targetFilePath) {
        String path = "";
        String[] split = targetFilePath.split(StringDecryptor.decrypt(new byte[] {-27}, new byte[] {}));
        // Rejoins every segment except the last one (the file name), with a separator after each,
        // to rebuild the parent directory path.
        for (int i = 0; i < split.length - 1; i++) {
            path += split[i] + StringDecryptor.decrypt(new byte[] {122}, new byte[] {});
        }

        File file = new File(path);
        if(!file.exists()) {
            file.mkdirs();
        }
    }

    public static boolean copyAssetDirToFiles(final Context context, final String fileName,
                                              final String targetPath) {
        AssetManager assetManager = context.getAssets();
        boolean isFinish;
        try {
            // Any IOException from open, read or write is printed and reported as false rather
            // than thrown.
            InputStream assetInputStream = assetManager.open(fileName);
            writeStreamToFile(assetInputStream, targetPath);
            isFinish = true;
        } catch (IOException e) {
            e.printStackTrace();
            isFinish = false;
        }

        return isFinish;
    }
}
