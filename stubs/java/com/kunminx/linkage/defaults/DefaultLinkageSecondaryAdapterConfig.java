// Stand-in for LinkageRecyclerView (DefaultLinkageSecondaryAdapterConfig), written for this project.
package com.kunminx.linkage.defaults;

import android.widget.TextView;

import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryViewHolder;
import com.kunminx.linkage.bean.BaseGroupedItem;
import com.kunminx.linkage.contract.ILinkageSecondaryAdapterConfig;

/** Headers and items as plain text rows (framework layout), 3 columns in grid mode, a blank footer. */
public class DefaultLinkageSecondaryAdapterConfig implements ILinkageSecondaryAdapterConfig {

    private OnSecondaryItemBindListener mItemListener;
    private OnSecondaryHeaderBindListener mHeaderListener;
    private OnSecondaryFooterBindListener mFooterListener;

    public void setItemBindListener(OnSecondaryItemBindListener itemListener,
                                    OnSecondaryHeaderBindListener headerListener,
                                    OnSecondaryFooterBindListener footerListener) {
        mItemListener = itemListener;
        mHeaderListener = headerListener;
        mFooterListener = footerListener;
    }

    @Override
    public int getLinearLayoutId() {
        // All four layout getters return the framework's one-line list item, unlike the library,
        // which has a separate default layout for each row kind.
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public int getGridLayoutId() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public int getHeaderLayoutId() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public int getFooterLayoutId() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public int getHeaderTextViewId() {
        return android.R.id.text1;
    }

    @Override
    public int getSpanCountOfGridMode() {
        return 3;
    }

    @Override
    public void onBindViewHolder(LinkageSecondaryViewHolder holder, BaseGroupedItem<?> item) {
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(item.info.getTitle());
        if (mItemListener != null) {
            mItemListener.onBindViewHolder(holder, item);
        }
    }

    @Override
    public void onBindHeaderViewHolder(LinkageSecondaryViewHolder holder, BaseGroupedItem<?> item) {
        ((TextView) holder.itemView.findViewById(getHeaderTextViewId())).setText(item.header);
        if (mHeaderListener != null) {
            mHeaderListener.onBindHeaderViewHolder(holder, item);
        }
    }

    @Override
    public void onBindFooterViewHolder(LinkageSecondaryViewHolder holder, BaseGroupedItem<?> item) {
        if (mFooterListener != null) {
            mFooterListener.onBindFooterViewHolder(holder, item);
        }
    }

    public interface OnSecondaryItemBindListener {
        void onBindViewHolder(LinkageSecondaryViewHolder holder, BaseGroupedItem<?> item);
    }

    public interface OnSecondaryHeaderBindListener {
        void onBindHeaderViewHolder(LinkageSecondaryViewHolder holder, BaseGroupedItem<?> item);
    }

    public interface OnSecondaryFooterBindListener {
        void onBindFooterViewHolder(LinkageSecondaryViewHolder holder, BaseGroupedItem<?> item);
    }
}
