/*
 * Opens a product URL in an installed third-party app: jump asks checkPackage whether the package
 * is installed, then starts an explicit VIEW intent with the URL as data, and otherwise shows a
 * short toast.
 */
package com.mellelor.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast

class TBUtils {
    companion object {
        //调用第三方 tb app 商品详情页
        fun jump(mContext: Context, url: String) {
            if (checkPackage(mContext, "com.taobao.taobao")) {
                val intent = Intent()
                intent.setAction("android.intent.action.VIEW")
                val uri = Uri.parse(url)
                intent.data = uri
                // setClassName makes the intent explicit, so no chooser appears and only this
                // activity receives it.
                intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity")
                mContext.startActivity(intent)
            } else {
                Toast.makeText(mContext, "请先下载淘宝app", Toast.LENGTH_SHORT).show()
            }
        }


        /**
         * 判断是否存在某个App
         */
        private fun checkPackage(mContext: Context, sPackage: String): Boolean {
            // An empty name returns false without querying the package manager.
            return if (TextUtils.isEmpty(sPackage)) {
                false
            } else try {
                // getPackageInfo throws NameNotFoundException when the package is absent, so
                // reaching the next line means it is installed.
                mContext.packageManager.getPackageInfo(sPackage, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                false
            }

        }
    }
}
