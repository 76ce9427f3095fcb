// Stand-in for ChipsLayoutManager (ChipsLayoutManager), written for this project.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays items out left to right in rows that wrap when the next item does not fit or the row holds
 * the maximum count. Every item is laid out (chip lists are short); with scrolling enabled the rows
 * scroll vertically.
 */
public class ChipsLayoutManager extends RecyclerView.LayoutManager {

    /** Items run in rows (the only orientation implemented here). */
    public static final int HORIZONTAL = 1;
    /** Completed rows keep their items' own widths. */
    public static final int STRATEGY_DEFAULT = 1;
    /** The free space of a completed row is shared out among its items, which stretch to fill the row. */
    public static final int STRATEGY_FILL_VIEW = 2;

    private int mChildGravity = Gravity.CENTER_VERTICAL;
    private IChildGravityResolver mGravityResolver;
    private boolean mScrollingEnabled = true;
    private int mMaxViewsInRow = Integer.MAX_VALUE;
    private int mRowStrategy = STRATEGY_DEFAULT;
    private boolean mStrategyOnLastRow;
    private int mScrollOffset;
    private int mContentHeight;

    private ChipsLayoutManager() {
    }

    public static Builder newBuilder(Context context) {
        return new ChipsLayoutManager().new Builder();
    }

    public class Builder {
        public Builder setChildGravity(int gravity) {
            mChildGravity = gravity;
            return this;
        }

        public Builder setGravityResolver(IChildGravityResolver resolver) {
            mGravityResolver = resolver;
            return this;
        }

        public Builder setScrollingEnabled(boolean enabled) {
            mScrollingEnabled = enabled;
            return this;
        }

        public Builder setMaxViewsInRow(int max) {
            mMaxViewsInRow = max;
            return this;
        }

        public Builder setOrientation(int orientation) {
            // Any orientation other than HORIZONTAL throws in this stub, while the library also
            // accepts VERTICAL and lays items out in columns.
            if (orientation != HORIZONTAL) {
                throw new IllegalArgumentException("only HORIZONTAL is implemented");
            }
            return this;
        }

        public Builder setRowStrategy(int strategy) {
            // Only these two row strategies are accepted here; the library's other strategies,
            // such as centring a row or spreading free space between items, throw here instead of
            // being applied.
            if (strategy != STRATEGY_DEFAULT && strategy != STRATEGY_FILL_VIEW) {
                throw new IllegalArgumentException("only STRATEGY_DEFAULT and STRATEGY_FILL_VIEW are implemented");
            }
            mRowStrategy = strategy;
            return this;
        }

        /** Whether the row strategy also applies to the last row. */
        public Builder withLastRow(boolean withLastRow) {
            mStrategyOnLastRow = withLastRow;
            return this;
        }

        public ChipsLayoutManager build() {
            return ChipsLayoutManager.this;
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int top = getPaddingTop() - mScrollOffset;
        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = widthWithMargins(child);
            if (!row.isEmpty() && (left + rowWidth + width > right || row.size() >= mMaxViewsInRow)) {
                top += layoutRow(row, left, right, top, false);
                row.clear();
                rowWidth = 0;
            }
            row.add(child);
            rowWidth += width;
        }
        top += layoutRow(row, left, right, top, true);
        mContentHeight = top + mScrollOffset - getPaddingTop();
        int maxScroll = maxScroll();
        if (mScrollOffset > maxScroll) {
            offsetChildrenVertical(mScrollOffset - maxScroll);
            mScrollOffset = maxScroll;
        }
    }

    private int widthWithMargins(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
    }

    /** Places one row at top and returns its height. */
    private int layoutRow(List<View> row, int left, int right, int top, boolean lastRow) {
        if (row.isEmpty()) {
            return 0;
        }
        if (mRowStrategy == STRATEGY_FILL_VIEW && (!lastRow || mStrategyOnLastRow)) {
            int used = 0;
            for (View child : row) {
                used += widthWithMargins(child);
            }
            int extra = (right - left - used) / row.size();
            if (extra > 0) {
                for (View child : row) {
                    child.measure(View.MeasureSpec.makeMeasureSpec(child.getMeasuredWidth() + extra, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
                }
            }
        }
        int rowHeight = 0;
        for (View child : row) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            rowHeight = Math.max(rowHeight, getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin);
        }
        int x = left;
        for (View child : row) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = widthWithMargins(child);
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            int gravity = mGravityResolver != null ? mGravityResolver.getItemGravity(getPosition(child)) : mChildGravity;
            int offset;
            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.CENTER_VERTICAL:
                    offset = (rowHeight - height) / 2;
                    break;
                case Gravity.BOTTOM:
                    offset = rowHeight - height;
                    break;
                default:
                    offset = 0;
            }
            layoutDecoratedWithMargins(child, x, top + offset, x + width, top + offset + height);
            x += width;
        }
        return rowHeight;
    }

    private int maxScroll() {
        return Math.max(0, mContentHeight - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    @Override
    public boolean canScrollVertically() {
        return mScrollingEnabled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.min(maxScroll(), Math.max(0, mScrollOffset + dy));
        int consumed = target - mScrollOffset;
        mScrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
