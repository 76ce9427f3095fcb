// Stand-in for LinkageRecyclerView (DefaultLinkagePrimaryAdapterConfig), written for this project.
package com.kunminx.linkage.defaults;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.kunminx.linkage.adapter.viewholder.LinkagePrimaryViewHolder;
import com.kunminx.linkage.contract.ILinkagePrimaryAdapterConfig;

/** Group names as plain text rows (framework layout); the selected one bold on white. */
public class DefaultLinkagePrimaryAdapterConfig implements ILinkagePrimaryAdapterConfig {

    private OnPrimaryItemBindListener mBindListener;
    private OnPrimaryItemClickListner mClickListener;

    public void setListener(OnPrimaryItemBindListener bindListener, OnPrimaryItemClickListner clickListener) {
        mBindListener = bindListener;
        mClickListener = clickListener;
    }

    @Override
    public int getLayoutId() {
        // Returns the framework's one-line list item, unlike the library, which inflates a default
        // layout of its own.
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public void onBindViewHolder(LinkagePrimaryViewHolder holder, boolean selected, String title) {
        TextView text = holder.itemView.findViewById(android.R.id.text1);
        text.setText(title);
        text.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        holder.itemView.setBackgroundColor(selected ? Color.WHITE : 0xFFF2F2F2);
        if (mBindListener != null) {
            mBindListener.onBindViewHolder(holder, selected, title);
        }
    }

    @Override
    public void onItemClick(LinkagePrimaryViewHolder holder, View view, String title) {
        if (mClickListener != null) {
            mClickListener.onItemClick(holder, view, title);
        }
    }

    public interface OnPrimaryItemClickListner {
        void onItemClick(LinkagePrimaryViewHolder holder, View view, String title);
    }

    public interface OnPrimaryItemBindListener {
        void onBindViewHolder(LinkagePrimaryViewHolder holder, boolean selected, String title);
    }
}
