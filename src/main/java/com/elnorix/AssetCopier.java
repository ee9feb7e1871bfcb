package com.elnorix;

import android.content.Context;
import android.content.res.AssetManager;

import com.elnorix.stringfrog.StringDecryptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetCopier {

    private static void writeStreamToFile(final InputStream source,
                                          final String targetFilePath) throws IOException {
        createParentDirs(targetFilePath);

        int size = source.available();
        byte[] buffer = new byte[size];
        source.read(buffer);
        source.close();

        File targetFile = new File(targetFilePath);
        targetFile.createNewFile();
        FileOutputStream fos = new FileOutputStream(targetFile);
        fos.write(buffer);
        fos.close();
    }

    private static void createParentDirs(String targetFilePath) {
        String path = "";
        String[] split = targetFilePath.split(StringDecryptor.decrypt(new byte[] {-27}, new byte[] {}));
        for (int i = 0; i < split.length - 1; i++) {
            path += split[i] + StringDecryptor.decrypt(new byte[] {122}, new byte[] {});
        }

        File file = new File(path);
        if(!file.exists()) {
            file.mkdir();
        }
    }

    public static boolean copyAssetDirToFiles(final Context context, final String fileName,
                                              final String targetPath) {
        AssetManager assetManager = context.getAssets();
        boolean isFinish;
        try {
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
