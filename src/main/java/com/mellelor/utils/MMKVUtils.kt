/*
 * Stores and reads a JSON user record and a ticket string in an MMKV instance named after the
 * current user's id, so each user has separate values. Every method opens that instance on each
 * call, logs and swallows any exception, and the reads then return a fallback.
 */
package com.mellelor.utils

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.tencent.mmkv.MMKV
import com.xiao.library.utli.GsonUtil
import com.mellelor.bean.community.UserInfoBean

class MMKVUtils {
    companion object {

        /**
         * Returns null if opening the store or parsing throws.
         */
        fun getGXUser(): UserInfoBean? {
            return try {
                val mmKV = MMKV.mmkvWithID(UserUtils.instance.userIn.data.user_id.toString())
                val json = mmKV.decodeString("GXTAG")
                GsonUtil.instance.fromJson(json, UserInfoBean::class.java)
            } catch (e: Exception) {
                LogUtils.e(e.message)
                null
            }
        }

        fun setGXUser(json: String) {
            try {
                val mmKV = MMKV.mmkvWithID(UserUtils.instance.userIn.data.user_id.toString())
                mmKV.putString("GXTAG", json)
            } catch (e: Exception) {
                LogUtils.e(e.message)
            }
        }

        fun setGXTicket(ticket: String?) {
            try {
                // Null, empty or whitespace-only tickets are skipped, so they never overwrite a
                // stored ticket.
                if (StringUtils.isTrimEmpty(ticket)) {
                    return
                }
                val mmKV = MMKV.mmkvWithID(UserUtils.instance.userIn.data.user_id.toString())
                mmKV.putString("GXTICKET", ticket)
            } catch (e: Exception) {
                LogUtils.e(e.message)
            }
        }

        fun getGXTicket(): String? {
            try {
                val mmKV = MMKV.mmkvWithID(UserUtils.instance.userIn.data.user_id.toString())
                return mmKV.decodeString("GXTICKET")
            } catch (e: Exception) {
                LogUtils.e(e.message)
                // An exception yields an empty string, while a missing key yields decodeString's
                // null, so callers can see either.
                return ""
            }
        }
    }
}
