/*
 * Holds a list of Result entries, each with three image or URL strings, and no base class.
 */
package com.mellelor.bean.community

data class FileUploadBean(
    val result: List<Result>
) {
    inner class Result(
        val imageUrl: String,
        val imageUrl_path: String,
        val url: String
    )
}
