/*
 * Helpers for reading bundled assets as text or JSON and for copying an asset into the app's cache
 * directory; the asset methods catch failures and return an empty string, or null for JSON,
 * instead of throwing.
 */
package com.pridarel.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUtil {
    public static String readText(Context context, String fileName) {
        String text = "";
        try (InputStream is = context.getAssets().open(fileName)) {
            // The buffer is sized from available(), and readFully throws EOFException, an
            // IOException, if fewer bytes arrive, giving an empty result.
            int size = is.available();
            byte[] buffer = new byte[size];
            new DataInputStream(is).readFully(buffer);
            text = new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return text;
    }

    public static JSONObject readJSON(Context context, String fileName) {
        String text = readText(context, fileName);
        JSONObject json = null;
        try {
            // An empty string from a failed read also fails parsing here, so a missing asset
            // yields null.
            json = new JSONObject(text);
        } catch (JSONException e) {
            e.printStackTrace();
            return json;
        }
        return json;
    }

    public static String getCacheDir(Context context) {
        //外部存储已挂载时使用外部存储的cache目录
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null) {
                return externalCacheDir.getAbsolutePath();
            }
        }
        // Falls back to the internal cache when external storage is not mounted or
        // getExternalCacheDir returns null.
        return context.getCacheDir().getAbsolutePath();
    }

    public static String copyAssetFile(Context context, String fileName) {
        String cacheDir = getCacheDir(context);
        // fileName is used as a path under the cache directory, and an existing file there is
        // overwritten.
        File outFile = new File(cacheDir, fileName);
        try (InputStream myInput = context.getAssets().open(fileName);
             OutputStream myOutput = new FileOutputStream(outFile)) {
            copyFileTo(myInput, myOutput);
            myOutput.flush();
            return outFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void copyFileTo(InputStream in, OutputStream out) throws IOException {
        // Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so
        // callers own them.
        byte[] buffer = new byte[1024];
        int length = in.read(buffer);

        while (length != -1) {
            out.write(buffer, 0, length);
            length = in.read(buffer);
        }
    }
}
