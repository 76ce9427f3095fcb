// Stand-in for SmartRefreshLayout 1.x (SmartRefreshLayout), written for this project.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Hosts one content view. Dragging down while the content is at its top (farther than the
 * threshold) starts a refresh; dragging up at its bottom, or scrolling the content to its end,
 * starts a load-more. Each stays running until the matching finish call.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int THRESHOLD_DP = 60;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mNoMoreData;
    private float mDownY;
    private final int mTouchSlop;
    private final int mThreshold;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (THRESHOLD_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = getContent();
        if (content != null) {
            content.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                if (y > oldY && !v.canScrollVertically(1)) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * The first child is always taken as the content, unlike SmartRefreshLayout, which can also
     * take a header and a footer view from its children.
     */
    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (content == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - mDownY;
            return (dy > mTouchSlop && mEnableRefresh && mRefreshListener != null && !content.canScrollVertically(-1))
                    || (dy < -mTouchSlop && mEnableLoadMore && mLoadMoreListener != null && !content.canScrollVertically(1));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (content == null) {
            return false;
        }
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The drag only shifts the content by half the finger's travel and shows no header
                // or footer, unlike SmartRefreshLayout, which pulls out a refresh header or
                // load-more footer.
                content.setTranslationY(dy / 2);
                return true;
            case MotionEvent.ACTION_UP:
                content.setTranslationY(0);
                if (dy > mThreshold) {
                    startRefresh();
                } else if (dy < -mThreshold) {
                    startLoadMore();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                content.setTranslationY(0);
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        if (mEnableRefresh && !mRefreshing && !mLoading && mRefreshListener != null) {
            mRefreshing = true;
            mNoMoreData = false;
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (mEnableLoadMore && !mLoading && !mRefreshing && !mNoMoreData && mLoadMoreListener != null) {
            mLoading = true;
            mLoadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Only clears the flag, unlike SmartRefreshLayout, which also shows the header's finished
        // state and animates it closed.
        mRefreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        mLoading = false;
        return this;
    }

    /** Ends the load-more; no further load-more starts until the next refresh. */
    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        mLoading = false;
        mNoMoreData = true;
        return this;
    }
}
