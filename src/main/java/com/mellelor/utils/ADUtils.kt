/*
 * Wires a native express ad's interaction, dislike and download callbacks so that the ad's
 * rendered view ends up inside a caller-supplied FrameLayout and is removed again when the user
 * dismisses it. bindAdListener is the entry point. It sets the interaction listener and then
 * always attaches the SDK's standard dislike callback through bindDislike. Only download-type ads
 * also get a download listener. The one piece of shared state is the companion flag that limits
 * the download-progress log.
 */
package com.mellelor.utils

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.blankj.utilcode.util.ToastUtils
import com.bytedance.sdk.openadsdk.DislikeInfo
import com.bytedance.sdk.openadsdk.FilterWord
import com.bytedance.sdk.openadsdk.PersonalizationPrompt
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

class ADUtils {
    companion object {
        private val TAG: String = "ADUtils"
        /**
         * The flag lives in the companion, so every ad bound here shares it rather than each ad
         * having its own. Once the first download-active callback sets it, later active callbacks
         * log nothing while it stays true.
         */
        var mHasShowDownloadActive: Boolean = false

        fun bindDislike(
            mContext: Context,
            mExpressContainer: FrameLayout,
            ad: TTNativeExpressAd,
            customStyle: Boolean
        ) {
            if (customStyle) {
                //使用自定义样式
                val dislikeInfo: DislikeInfo? = ad.dislikeInfo
                // With no dislike reasons there is nothing to show, so no custom dialog is
                // attached.
                if (dislikeInfo == null || dislikeInfo.filterWords == null || dislikeInfo.filterWords.isEmpty()
                ) {
                    return
                }
                val dislikeDialog = DislikeDialog(mContext, dislikeInfo)
                dislikeDialog.setOnDislikeItemClick(object : DislikeDialog.OnDislikeItemClick {
                    override fun onItemClick(filterWord: FilterWord?) {
                        // Choosing any reason clears the whole container, which removes the ad
                        // view that onRenderSuccess added along with anything else in it.
                        Log.e(TAG, "点击 " + filterWord!!.getName())
                        //用户选择不喜欢原因后，移除广告展示
                        mExpressContainer.removeAllViews()
                    }
                })
                dislikeDialog.setOnPersonalizationPromptClick(object : DislikeDialog.OnPersonalizationPromptClick {
                    override fun onClick(prompt: PersonalizationPrompt?) {
                        Log.e(TAG, "点击了为什么看到此广告 ")
                    }
                })
                ad.setDislikeDialog(dislikeDialog)
                return
            } else {
                // The cast requires mContext to be an Activity, and any other Context throws
                // ClassCastException. bindAdListener always takes this branch, so its callers must
                // also pass an Activity.
                ad.setDislikeCallback(mContext as Activity, object : TTAdDislike.DislikeInteractionCallback {
                    override fun onShow() {}

                    // This has the same effect as the custom dialog: the chosen reason is only
                    // logged and the container is emptied.
                    override fun onSelected(position: Int, value: String?) {
                        Log.e(TAG, "点击 " + value)
                        //用户选择不喜欢原因后，移除广告展示
                        mExpressContainer.removeAllViews()
                    }

                    override fun onCancel() {
                        Log.e(TAG, "点击取消 ")
                    }

                    override fun onRefuse() {
                    }
                })
            }
        }


        /**
         * The container receives the ad only through onRenderSuccess, so nothing is shown unless
         * this listener is set on the ad.
         */
        fun bindAdListener(mContext: Context, mExpressContainer: FrameLayout, ad: TTNativeExpressAd) {
            //绑定广告交互事件和关闭事件
            ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                override fun onAdClicked(view: View, type: Int) {
                    Log.e(TAG, "广告被点击")
                }

                override fun onAdShow(view: View, type: Int) {
                    Log.e(TAG, "广告展示")
                }

                // A failed render shows the message and code as a short toast and leaves the
                // container as it was.
                override fun onRenderFail(view: View, msg: String, code: Int) {
                    ToastUtils.showShort("$msg code:$code")
                    Log.e(TAG, "render fail: $msg code:$code")
                }

                override fun onRenderSuccess(view: View, width: Float, height: Float) {
                    Log.e(TAG, "渲染成功")
                    // Clearing first leaves the container holding only this ad's view.
                    mExpressContainer.removeAllViews()
                    mExpressContainer.addView(view)
                }

            })
            //dislike设置
            bindDislike(mContext, mExpressContainer, ad, false)
            if (ad.interactionType != TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
                return
            }
            ad.setDownloadListener(object : TTAppDownloadListener {
                override fun onIdle() {
                    Log.e(TAG,"点击开始下载")
                }

                // The progress values are ignored. Across all ads, only the first active callback
                // logs, because of the shared flag.
                override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                    if (!mHasShowDownloadActive) {
                        mHasShowDownloadActive = true
                        Log.e(TAG,"下载中，点击暂停")
                    }
                }

                override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                    Log.e(TAG,"下载暂停，点击继续")
                }

                override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                    Log.e(TAG,"下载失败，点击重新下载")
                }

                override fun onInstalled(fileName: String, appName: String) {
                    Log.e(TAG,"安装完成，点击图片打开")
                }

                override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {
                    Log.e(TAG,"点击安装")
                }
            })

        }
    }

}
