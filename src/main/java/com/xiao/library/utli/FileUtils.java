package com.xiao.library.utli;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /** The app's own external Downloads folder, or its cache folder when there is no external storage. */
    public static String getExtDownloadsPath() {
        Context context = PreferencesUtils.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) dir = context.getCacheDir();
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
