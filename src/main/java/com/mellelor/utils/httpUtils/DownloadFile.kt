/*
 * Fetches one URL with a GET on a new thread and streams the body into a file in the given folder.
 * The file is named after the last path segment of the URL. The listener set beforehand receives
 * whole-percent progress, then either success with the file's absolute path or a failure. Every
 * callback is posted to the main looper, so listeners may touch views.
 */
package com.mellelor.utils.httpUtils

import android.os.Handler
import android.os.Looper
import com.mellelor.connector.DownloadInterface
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads one file with a plain GET on a worker thread into a folder; the listener hears the
 * progress and the result on the main thread.
 */
class DownloadFile {
    /**
     * Read when each posted callback runs, not when the download starts, so replacing the listener
     * mid-download redirects the events still to come.
     */
    private var listener: DownloadInterface? = null
    private val handler = Handler(Looper.getMainLooper())

    fun setListener(listener: DownloadInterface) {
        this.listener = listener
    }

    fun downloadFile(url: String, saveDir: String) {
        Thread {
            var conn: HttpURLConnection? = null
            try {
                conn = URL(url).openConnection() as HttpURLConnection
                conn.connectTimeout = 15000
                conn.readTimeout = 30000
                // Any status other than 200, including 206 or 304, throws before a file is
                // created, so the only callback is onDownloadFailed.
                if (conn.responseCode != HttpURLConnection.HTTP_OK) throw IllegalStateException("HTTP " + conn.responseCode)
                val dir = File(saveDir)
                dir.mkdirs()
                // The query string is cut off before the last slash is found: for
                // .../app/v2.apk?t=1 the name is v2.apk. A URL ending in a slash gives an empty
                // name, hence the fallback.
                var name = url.substringBefore('?').substringAfterLast('/')
                if (name.isEmpty()) name = "download.apk"
                val file = File(dir, name)
                // This is -1 when the server sends no length. Then total > 0 fails and no
                // intermediate progress is posted, only the final 100.
                val total = conn.contentLength.toLong()
                var done = 0L
                var last = -1
                conn.inputStream.use { input ->
                    FileOutputStream(file).use { out ->
                        val buf = ByteArray(8192)
                        while (true) {
                            val n = input.read(buf)
                            if (n < 0) break
                            out.write(buf, 0, n)
                            done += n
                            if (total > 0) {
                                // Long arithmetic keeps the product from overflowing before the
                                // division: 3,000,000 of 12,000,000 bytes gives 25. Posting only
                                // when the integer changes limits it to about 101 posts.
                                val progress = (done * 100 / total).toInt()
                                if (progress != last) {
                                    last = progress
                                    handler.post { listener?.onDownloading(progress) }
                                }
                            }
                        }
                    }
                }
                // Posted after use has closed both streams, so the file is complete when success
                // is reported.
                handler.post {
                    listener?.onDownloading(100)
                    listener?.onDownloadSuccess(file.absolutePath)
                }
            } catch (e: Exception) {
                handler.post { listener?.onDownloadFailed() }
            } finally {
                conn?.disconnect()
            }
        }.start()
    }
}
