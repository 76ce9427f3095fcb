// Stand-in for LinkageRecyclerView (LinkagePrimaryAdapter), written for this project.
package com.kunminx.linkage.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kunminx.linkage.adapter.viewholder.LinkagePrimaryViewHolder;
import com.kunminx.linkage.contract.ILinkagePrimaryAdapterConfig;

import java.util.ArrayList;
import java.util.List;

/** The list of group names; one is selected, and a tap is reported to the OnLinkageListener and the config. */
public class LinkagePrimaryAdapter extends RecyclerView.Adapter<LinkagePrimaryViewHolder> {

    private final List<String> mStrings = new ArrayList<>();
    private final ILinkagePrimaryAdapterConfig mConfig;
    private final OnLinkageListener mLinkageListener;
    private int mSelectedPosition;

    public interface OnLinkageListener {
        void onLinkageClick(LinkagePrimaryViewHolder holder, String title);
    }

    public LinkagePrimaryAdapter(List<String> strings, ILinkagePrimaryAdapterConfig config, OnLinkageListener linkageListener) {
        if (strings != null) {
            mStrings.addAll(strings);
        }
        mConfig = config;
        mLinkageListener = linkageListener;
    }

    public void initData(List<String> strings) {
        mStrings.clear();
        if (strings != null) {
            mStrings.addAll(strings);
        }
        notifyDataSetChanged();
    }

    public List<String> getStrings() {
        return mStrings;
    }

    public ILinkagePrimaryAdapterConfig getConfig() {
        return mConfig;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mStrings.size();
    }

    @Override
    public LinkagePrimaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LinkagePrimaryViewHolder holder = new LinkagePrimaryViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(mConfig.getLayoutId(), parent, false));
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (mLinkageListener != null) {
                mLinkageListener.onLinkageClick(holder, mStrings.get(position));
            }
            mConfig.onItemClick(holder, v, mStrings.get(position));
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(LinkagePrimaryViewHolder holder, int position) {
        mConfig.onBindViewHolder(holder, position == mSelectedPosition, mStrings.get(position));
    }
}
