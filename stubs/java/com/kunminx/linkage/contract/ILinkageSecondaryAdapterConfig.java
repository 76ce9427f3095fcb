// Stand-in for LinkageRecyclerView (ILinkageSecondaryAdapterConfig), written for this project.
package com.kunminx.linkage.contract;

import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryViewHolder;
import com.kunminx.linkage.bean.BaseGroupedItem;

/** Look of the rows of the secondary list: group headers, items (linear or grid) and the footer. */
public interface ILinkageSecondaryAdapterConfig {
    int getLinearLayoutId();

    int getGridLayoutId();

    int getHeaderLayoutId();

    int getFooterLayoutId();

    /** The TextView in the header layout that shows the group name. */
    int getHeaderTextViewId();

    int getSpanCountOfGridMode();

    void onBindViewHolder(LinkageSecondaryViewHolder holder, BaseGroupedItem<?> item);

    void onBindHeaderViewHolder(LinkageSecondaryViewHolder holder, BaseGroupedItem<?> item);

    void onBindFooterViewHolder(LinkageSecondaryViewHolder holder, BaseGroupedItem<?> item);
}
