/*
 * Implements FileIO on Android: assets are opened through the context's AssetManager, while
 * readFile and writeFile open files inside a folder named after the app package on external
 * storage. The constructor builds that path with a trailing separator and creates the folder if it
 * is absent, so callers pass bare names such as .achievement.
 */
package com.nortetix.parser;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AndroidFileIO implements FileIO {
    AssetManager assets;
    String externalStoragePath;

    public AndroidFileIO(Context c) {
        this.assets = c.getAssets();
        this.externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + c.getPackageName() + File.separator;
        File file = new File(Environment.getExternalStorageDirectory(), c.getPackageName());
        if (!file.exists())
            file.mkdirs();
    }

    @Override
    public InputStream readAsset(String fileName) throws IOException {
        return assets.open(fileName);
    }

    @Override
    public InputStream readFile(String fileName) throws IOException {
        return new FileInputStream(externalStoragePath + fileName);
    }

    @Override
    public OutputStream writeFile(String fileName) throws IOException {
        // FileOutputStream truncates an existing file of that name.
        return new FileOutputStream(externalStoragePath + fileName);
    }
}
