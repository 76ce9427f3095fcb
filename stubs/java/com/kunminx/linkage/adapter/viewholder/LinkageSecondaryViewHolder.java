// Stand-in for LinkageRecyclerView (LinkageSecondaryViewHolder), written for this project.
package com.kunminx.linkage.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Holder of one header, item or footer row in the secondary list. */
public class LinkageSecondaryViewHolder extends RecyclerView.ViewHolder {
    public LinkageSecondaryViewHolder(View itemView) {
        super(itemView);
    }
}
