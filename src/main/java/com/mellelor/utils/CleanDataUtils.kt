package com.mellelor.utils

import android.content.Context
import java.io.File
import java.util.Locale

/** Size and clearing of the app's caches (internal and external cache folders). */
object CleanDataUtils {

    private fun dirs(context: Context) = listOfNotNull(context.cacheDir, context.externalCacheDir)

    private fun size(f: File): Long = if (f.isDirectory) (f.listFiles() ?: arrayOf()).sumOf { size(it) } else f.length()

    /** e.g. "1.25 MB". */
    fun getTotalCacheSize(context: Context): String =
        String.format(Locale.US, "%.2f MB", dirs(context).sumOf { size(it) } / 1024.0 / 1024.0)

    fun clearAllCache(context: Context) {
        dirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }
}
