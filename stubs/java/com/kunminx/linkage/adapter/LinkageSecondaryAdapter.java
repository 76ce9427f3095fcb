// Stand-in for LinkageRecyclerView (LinkageSecondaryAdapter), written for this project.
package com.kunminx.linkage.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryViewHolder;
import com.kunminx.linkage.bean.BaseGroupedItem;
import com.kunminx.linkage.contract.ILinkageSecondaryAdapterConfig;

import java.util.ArrayList;
import java.util.List;

/** The grouped list: header rows, item rows (linear or grid layout) and the last row as footer. */
public class LinkageSecondaryAdapter<T extends BaseGroupedItem.ItemInfo> extends RecyclerView.Adapter<LinkageSecondaryViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_LINEAR = 1;
    private static final int TYPE_GRID = 2;
    private static final int TYPE_FOOTER = 3;

    private final List<BaseGroupedItem<T>> mItems = new ArrayList<>();
    private final ILinkageSecondaryAdapterConfig mConfig;
    private boolean mGridMode;

    public LinkageSecondaryAdapter(List<BaseGroupedItem<T>> items, ILinkageSecondaryAdapterConfig config) {
        if (items != null) {
            mItems.addAll(items);
        }
        mConfig = config;
    }

    public void initData(List<BaseGroupedItem<T>> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    public List<BaseGroupedItem<T>> getItems() {
        return mItems;
    }

    public ILinkageSecondaryAdapterConfig getConfig() {
        return mConfig;
    }

    public boolean isGridMode() {
        return mGridMode;
    }

    public void setGridMode(boolean gridMode) {
        mGridMode = gridMode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mItems.get(position).isHeader) {
            return TYPE_HEADER;
        }
        if (position == mItems.size() - 1) {
            return TYPE_FOOTER;
        }
        return mGridMode ? TYPE_GRID : TYPE_LINEAR;
    }

    @Override
    public LinkageSecondaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        switch (viewType) {
            case TYPE_HEADER:
                layout = mConfig.getHeaderLayoutId();
                break;
            case TYPE_FOOTER:
                layout = mConfig.getFooterLayoutId();
                break;
            case TYPE_GRID:
                layout = mConfig.getGridLayoutId();
                break;
            default:
                layout = mConfig.getLinearLayoutId();
        }
        return new LinkageSecondaryViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(LinkageSecondaryViewHolder holder, int position) {
        BaseGroupedItem<T> item = mItems.get(position);
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                mConfig.onBindHeaderViewHolder(holder, item);
                break;
            case TYPE_FOOTER:
                mConfig.onBindFooterViewHolder(holder, item);
                break;
            default:
                mConfig.onBindViewHolder(holder, item);
        }
    }
}
