package com.mellelor.ui.home.adpter

import com.mellelor.ui.home.adpter.view_holder.ForgetRecordViewHolder

/** Memo rows of the list and search views: the same rows as the calendar view's day list. */
typealias ForgetRecordListAdapter = ForgetRecordViewHolder.ForgetRecordViewAdapter
