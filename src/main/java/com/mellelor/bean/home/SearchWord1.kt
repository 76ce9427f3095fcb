/*
 * Immutable record of one keyword with its search count, search time string, user id and word id.
 */
package com.mellelor.bean.home

data class SearchWord1(
		val keywords: String,
		val main_flag: Int,
		val search_num: Int,
		val search_time: String,
		val user_id: Int,
		val word_id: Int
)
