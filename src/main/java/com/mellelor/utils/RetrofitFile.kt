package com.mellelor.utils

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.net.URLConnection

/** Multipart pieces for the upload calls: text parts and file parts. */
object RetrofitFile {

    fun filePart(key: String, file: File): MultipartBody.Part {
        val type = MediaType.parse(URLConnection.guessContentTypeFromName(file.name) ?: "image/jpeg")
        return MultipartBody.Part.createFormData(key, file.name, RequestBody.create(type, file))
    }

    fun setData(value: String): RequestBody = RequestBody.create(MediaType.parse("text/plain"), value)

    /** Every file under the same key, e.g. "file[]". */
    fun oneKeyList(key: String, files: List<File>): List<MultipartBody.Part> = files.map { filePart(key, it) }
}
