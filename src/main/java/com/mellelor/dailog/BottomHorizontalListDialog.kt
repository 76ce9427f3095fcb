package com.mellelor.dailog

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.mellelor.R

/**
 * Bottom sheet with the actions on a post (report, delete) side by side, and a cancel row below.
 */
class BottomHorizontalListDialog(context: Context) :
    BottomListDialog(context, R.layout.item_bottom_horizontal_list, RecyclerView.HORIZONTAL)
