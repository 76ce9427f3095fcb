// Stand-in for LinkageRecyclerView (ILinkagePrimaryAdapterConfig), written for this project.
package com.kunminx.linkage.contract;

import android.view.View;

import com.kunminx.linkage.adapter.viewholder.LinkagePrimaryViewHolder;

/** Look and behaviour of the rows of the primary (group name) list. */
public interface ILinkagePrimaryAdapterConfig {
    int getLayoutId();

    void onBindViewHolder(LinkagePrimaryViewHolder holder, boolean selected, String title);

    void onItemClick(LinkagePrimaryViewHolder holder, View view, String title);
}
