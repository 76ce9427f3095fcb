// Stand-in for LinkageRecyclerView (LinkagePrimaryViewHolder), written for this project.
package com.kunminx.linkage.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Holder of one group name in the primary list. */
public class LinkagePrimaryViewHolder extends RecyclerView.ViewHolder {
    public LinkagePrimaryViewHolder(View itemView) {
        super(itemView);
    }
}
