package com.mellelor.utils

import android.os.CountDownTimer
import android.widget.TextView

/**
 * Countdown on the "send code" button: it cannot be tapped while counting, and afterwards it
 * reads "重新获取" and can be tapped again.
 */
class CountDownTimerUtils(private val mTextView: TextView, millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        mTextView.isClickable = false
        mTextView.text = (millisUntilFinished / 1000).toString() + "s后重新获取"
    }

    override fun onFinish() {
        mTextView.text = "重新获取"
        mTextView.isClickable = true
    }
}
