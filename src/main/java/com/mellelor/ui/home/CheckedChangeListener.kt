/*
 * Click listeners for the two date fields of ForgetSearchActivity. Each opens the activity's
 * picker on the current start or end date, then stores the picked date on the activity and shows
 * it in the matching text view.
 */
package com.mellelor.ui.home

import android.view.View
import kotlinx.android.synthetic.main.activity_forget_search.*

/** Start date of the memo search. */
class CheckedChangeListener2(private val activity: ForgetSearchActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // If mTimePicker is null, the tap does nothing.
        activity.mTimePicker?.showDatePicker(activity, activity.start_time) {
            activity.start_time = it
            activity.textView65.text = it
        }
    }
}

/** End date of the memo search. */
class CheckedChangeListener3(private val activity: ForgetSearchActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // Same flow as the start date, but it writes end_time and textView68.
        activity.mTimePicker?.showDatePicker(activity, activity.end_time) {
            activity.end_time = it
            activity.textView68.text = it
        }
    }
}
