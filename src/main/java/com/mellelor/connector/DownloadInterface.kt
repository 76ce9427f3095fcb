package com.mellelor.connector

/**
 * Progress of a file download; every call arrives on the main thread.
 */
interface DownloadInterface {
    /** Percentage 0..100. */
    fun onDownloading(progress: Int)

    fun onDownloadFailed()

    /** Full path of the saved file. */
    fun onDownloadSuccess(savePath: String)
}
