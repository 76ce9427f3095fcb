/*
 * Parses an HTML string into a Spanned on a background thread and delivers the result to an
 * HtmlShow on the UI thread. Each inline image is downloaded synchronously as the parser reaches
 * it. The caller's BaseActivity shows a progress indicator before the thread starts and hides it
 * on the UI thread whether parsing succeeds or fails.
 */
package com.mellelor.utils

import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Html
import android.text.Spanned
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.mellelor.base.BaseActivity
import java.io.InputStream
import java.net.URL

class HtmlUtils {
    companion object {
        fun showHtml(mContext:BaseActivity,content: String, htmlShow: HtmlShow) {
            mContext.showProgress()
            // The work runs on a new thread because the image getter opens network streams, which
            // Android does not allow on the main thread.
            Thread(object : Runnable {
                override fun run() {
                    try {
                        val imgGetter = object : Html.ImageGetter {
                            override fun getDrawable(s: String?): Drawable? {
                                var drawable: Drawable? = null
                                try {
                                    // A relative or malformed src makes URL throw, and the catch
                                    // below returns null for that image.
                                    var imageurl = URL(s)
                                    imageurl.openStream().use { input ->
                                        drawable = Drawable.createFromStream(input, "src")
                                        // Every image is sized to the screen width by half that
                                        // width, whatever its own shape; a 1080-pixel-wide screen
                                        // gives 1080 by 540. A null decode throws at this !!, and
                                        // the catch returns null.
                                        drawable!!.setBounds(
                                            0,
                                            0,
                                            ScreenUtils.getScreenWidth(),
                                            ScreenUtils.getScreenWidth() / 2
                                        )
                                    }
                                } catch (e: java.lang.Exception) {
                                    LogUtils.e(e.message)
                                    return null
                                }
                                return drawable
                            }
                        }
                        var sp: Spanned
                        // The flags overload of fromHtml exists from API 24; older devices use the
                        // two-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            sp = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY, imgGetter, null)
                        } else {
                            sp = Html.fromHtml(content, imgGetter, null)
                        }
                        mContext.runOnUiThread(object : Runnable {
                            override fun run() {
                                mContext.hideProgress()
                                htmlShow.showSpanned(sp)
                            }

                        })
                    } catch (e: java.lang.Exception) {
                        // On failure the progress is still hidden, but htmlShow is never called.
                        mContext.runOnUiThread { mContext.hideProgress() }
                        LogUtils.e(e.message)
                    }
                }

            }).start()

        }
    }
}
