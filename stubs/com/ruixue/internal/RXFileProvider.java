package com.ruixue.internal;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Stand-in for the game platform SDK (stubs/, see README): content URIs through androidx's FileProvider, authority packageName + ".fileProvider".
 */
public class RXFileProvider {
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
    }
}
