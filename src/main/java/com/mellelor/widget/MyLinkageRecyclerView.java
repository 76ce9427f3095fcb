/*
 * Shows a two-pane category view: a primary list of group names and a secondary list of headers
 * and items, linked in both directions. Clicking a primary row scrolls the secondary list to that
 * group's header through mHeaderPositions. Scrolling the secondary list updates a pinned header
 * above it, pushes that header up as the next one arrives, and selects and reveals the matching
 * primary row. init must run before the setters that reach the adapters, because it creates both
 * adapters, appends a footer item to the given list and installs the scroll listener.
 */
package com.mellelor.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.kunminx.linkage.adapter.LinkagePrimaryAdapter;
import com.kunminx.linkage.adapter.LinkageSecondaryAdapter;
import com.kunminx.linkage.adapter.viewholder.LinkagePrimaryViewHolder;
import com.kunminx.linkage.bean.BaseGroupedItem;
import com.kunminx.linkage.bean.DefaultGroupedItem;
import com.kunminx.linkage.contract.ILinkagePrimaryAdapterConfig;
import com.kunminx.linkage.contract.ILinkageSecondaryAdapterConfig;
import com.kunminx.linkage.defaults.DefaultLinkagePrimaryAdapterConfig;
import com.kunminx.linkage.defaults.DefaultLinkageSecondaryAdapterConfig;
import com.kunminx.linkage.manager.RecyclerViewScrollHelper;
import com.mellelor.R;
import com.mellelor.bean.home.TBGoodsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 双列联动分类RecyclerView
 * </pre>
 */

public class MyLinkageRecyclerView extends ConstraintLayout {

    /**
     * Secondary positions of each header in list order. Entry i belongs to primary row i because
     * init collects group names in the same order. The list is rebuilt on each init and handed out
     * as-is by getHeaderPositions.
     */
    private final List<Integer> mHeaderPositions = new ArrayList<>();
    private RecyclerView mRvPrimary;
    private RecyclerView mRvSecondary;
    private FrameLayout mHeaderContainer;
    private LinkagePrimaryAdapter mPrimaryAdapter;
    private LinkageSecondaryAdapter mSecondaryAdapter;
    /**
     * Group names from the latest init. initRecyclerView reads this before init refreshes it, so
     * the primary adapter starts with the earlier names, or null, until initData replaces them.
     */
    private List<String> mInitGroupNames;
    /**
     * The list passed to init, which also holds the footer item that init appends to it.
     */
    private List<BaseGroupedItem<TBGoodsItem.ItemInfo>> mInitItems;
    private LinearLayoutManager mSecondaryLayoutManager;
    private LinearLayoutManager mPrimaryLayoutManager;

    /**
     * Offset for non-smooth jumps, so the header lands at the very top.
     */
    private static final int SCROLL_OFFSET = 0;
    /**
     * Span taken by an ordinary item in grid mode.
     */
    private static final int DEFAULT_SPAN_COUNT = 1;

    /**
     * Group currently shown in the pinned header; a different name marks a group change.
     */
    private String mLastGroupName;
    /**
     * Last first-visible secondary position seen by the scroll listener; it starts at 0, so the
     * first init shows item 0's header.
     */
    private int mFirstVisiblePosition;
    private boolean mScrollSmoothly = true;
    private boolean mPrimaryClicked = false;
    /**
     * Measured height of the header container. It is refreshed on each scroll state change and is
     * 0 before the first one.
     */
    private int mTitleHeight;

    private View mHeaderLayout;
    private TextView mTvHeader;

    private View mView;
    private Context mContext;

    public MyLinkageRecyclerView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public MyLinkageRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Each constructor inflates the layout.
        initView(context, attrs);
    }

    public MyLinkageRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        this.mContext = context;
        // Inflating with this view as root attaches the layout's children here and returns this
        // view, so mView is this view.
        mView = LayoutInflater.from(context).inflate(R.layout.layout_linkage_view, this);
        mRvPrimary = mView.findViewById(R.id.rv_primary);
        mRvSecondary = mView.findViewById(R.id.rv_secondary);
        mHeaderContainer = mView.findViewById(R.id.header_container);
    }


    /**
     * Needs mSecondaryAdapter to be set; each call replaces the layout manager to match the
     * current mode.
     */
    private void setLevel2LayoutManager() {
        if (mSecondaryAdapter.isGridMode()) {
            mSecondaryLayoutManager = new GridLayoutManager(mContext, mSecondaryAdapter.getConfig().getSpanCountOfGridMode());
            ((GridLayoutManager) mSecondaryLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    //Header 和底部"空位"占满整行
                    if (((BaseGroupedItem) mSecondaryAdapter.getItems().get(position)).isHeader ||
                            position == mInitItems.size() - 1) {
                        return mSecondaryAdapter.getConfig().getSpanCountOfGridMode();
                    }
                    return DEFAULT_SPAN_COUNT;
                }
            });
        } else {
            mSecondaryLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        }
        mRvSecondary.setLayoutManager(mSecondaryLayoutManager);
    }

    /**
     * Both adapters are created anew on every call, so state kept in earlier adapters, such as
     * grid mode, is not carried over.
     */
    private void initRecyclerView(ILinkagePrimaryAdapterConfig P_config, ILinkageSecondaryAdapterConfig S_config) {
        //for primary
        mPrimaryAdapter = new LinkagePrimaryAdapter(mInitGroupNames, P_config,
                new LinkagePrimaryAdapter.OnLinkageListener() {
                    @Override
                    public void onLinkageClick(LinkagePrimaryViewHolder viewHolder, String targetGroupName) {
                        if (isScrollSmoothly()) {
                            // The clicked row's adapter position indexes mHeaderPositions to find
                            // its header in the secondary list.
                            RecyclerViewScrollHelper.smoothScrollToPosition(mRvSecondary, LinearSmoothScroller.SNAP_TO_START, mHeaderPositions.get(viewHolder.getBindingAdapterPosition()));
                        } else {
                            mSecondaryLayoutManager.scrollToPositionWithOffset(mHeaderPositions.get(viewHolder.getBindingAdapterPosition()), SCROLL_OFFSET);
                        }
                        mPrimaryAdapter.setSelectedPosition(viewHolder.getBindingAdapterPosition());
                        // While this flag is set, the scroll listener does not move the primary
                        // selection. It is cleared once scrolling reaches the clicked group, so it
                        // is not set for the group already shown.
                        mPrimaryClicked = !targetGroupName.equals(mTvHeader.getText().toString());
                    }
                });
        mPrimaryLayoutManager = new LinearLayoutManager(mContext);
        mRvPrimary.setLayoutManager(mPrimaryLayoutManager);
        mRvPrimary.setAdapter(mPrimaryAdapter);

        //for secondary
        mSecondaryAdapter = new LinkageSecondaryAdapter<>(mInitItems, S_config);
        setLevel2LayoutManager();
        mRvSecondary.setAdapter(mSecondaryAdapter);
    }

    private void initLinkageSecondary() {
        // The pinned header view is inflated only while mTvHeader is null, and later inits reuse
        // it.
        if (mTvHeader == null && mSecondaryAdapter.getConfig() != null) {
            final ILinkageSecondaryAdapterConfig config = mSecondaryAdapter.getConfig();
            @LayoutRes int headerLayoutId = config.getHeaderLayoutId();
            // Inflated against the container without attaching, so its layout params fit the
            // container, and then added.
            mHeaderLayout = LayoutInflater.from(mContext).inflate(headerLayoutId, mHeaderContainer, false);
            mHeaderContainer.addView(mHeaderLayout);
            @IdRes int headerTextView = config.getHeaderTextViewId();
            mTvHeader = mHeaderLayout.findViewById(headerTextView);
        }

        // Shows the header at the position kept from earlier scrolling; if that item is not a
        // header, the text stays as it is.
        if (mInitItems.get(mFirstVisiblePosition).isHeader) {
            mTvHeader.setText(mInitItems.get(mFirstVisiblePosition).header);
        }

        // A repeated init replaces the listener of the earlier one.
        mRvSecondary.clearOnScrollListeners();
        mRvSecondary.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The height is read here so the push effect below uses the container's current
                // measured size.
                mTitleHeight = mHeaderContainer.getMeasuredHeight();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final int firstVisibleItemPosition = mSecondaryLayoutManager.findFirstVisibleItemPosition();

                //顶部Header推拉效果
                final int firstCompletelyVisibleItemPosition = mSecondaryLayoutManager.findFirstCompletelyVisibleItemPosition();
                List<BaseGroupedItem<TBGoodsItem.ItemInfo>> items = mSecondaryAdapter.getItems();
                // Push effect: when a header other than the first item is fully visible and its
                // top is within mTitleHeight, the pinned header moves up by the gap. For example,
                // mTitleHeight 40 and top 25 give setY(-15).
                if (firstCompletelyVisibleItemPosition > 0 &&
                        firstCompletelyVisibleItemPosition < items.size() &&
                        items.get(firstCompletelyVisibleItemPosition).isHeader) {
                    View firstVisibleView = mSecondaryLayoutManager.findViewByPosition(firstCompletelyVisibleItemPosition);
                    if (firstVisibleView != null) {
                        if (firstVisibleView.getTop() <= mTitleHeight) {
                            mHeaderContainer.setY(firstVisibleView.getTop() - mTitleHeight);
                        }
                    }
                } else {
                    mHeaderContainer.setY(0f);
                }

                boolean changed = false;

                // Runs only when the first visible item changed and exists; the layout manager
                // reports -1 when no item is visible.
                if (mFirstVisiblePosition != firstVisibleItemPosition && firstVisibleItemPosition >= 0) {
                    //第一个可见条目后移时，将顶部Header复位
                    if (mFirstVisiblePosition < firstVisibleItemPosition) {
                        mHeaderContainer.setY(0f);
                    }

                    mFirstVisiblePosition = firstVisibleItemPosition;

                    // The group comes from the header text or from the item's info; the footer
                    // carries the last group's name.
                    String tempGroupName;
                    if (items.get(mFirstVisiblePosition).isHeader) {
                        tempGroupName = items.get(mFirstVisiblePosition).header;
                    } else {
                        tempGroupName = items.get(mFirstVisiblePosition).info.getGroup();
                    }

                    if (TextUtils.isEmpty(mLastGroupName) || !mLastGroupName.equals(tempGroupName)) {
                        mLastGroupName = tempGroupName;
                        mTvHeader.setText(mLastGroupName);
                        changed = true;
                    }
                }

                // Every primary row whose name equals the new group is visited, so duplicate names
                // are each handled.
                if (changed) {
                    final List<String> strings = mPrimaryAdapter.getStrings();
                    for (int i = 0; i < strings.size(); i++) {
                        if (strings.get(i).equals(mLastGroupName)) {
                            // While the click flag holds, a matching row is only compared with the
                            // selection, so rows passed on the way are not highlighted. Without
                            // the flag, the matching row is selected and scrolled to the end edge
                            // of the primary list.
                            if (mPrimaryClicked) {
                                if (mPrimaryAdapter.getSelectedPosition() == i) {
                                    mPrimaryClicked = false;
                                }
                            } else {
                                mPrimaryAdapter.setSelectedPosition(i);
                                RecyclerViewScrollHelper.smoothScrollToPosition(mRvPrimary, LinearSmoothScroller.SNAP_TO_END, i);
                            }
                        }
                    }
                }
            }
        });
    }

    private int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5, so 28.
        return (int) (dp * scale + 0.5f);
    }

    public void init(@NonNull List<BaseGroupedItem<TBGoodsItem.ItemInfo>> items, ILinkagePrimaryAdapterConfig P_config, ILinkageSecondaryAdapterConfig S_config) {
        // Adapters are created first so the data steps below have targets; they start with the
        // earlier names and items.
        initRecyclerView(P_config, S_config);

        String tempGroupName = null;
        this.mInitItems = items;
        List<String> groupNames = new ArrayList<>();
        if (mInitItems != null) {
            // Header names and positions are gathered in the same order, so name i and position i
            // refer to the same group.
            for (int i = 0; i < mInitItems.size(); i++) {
                if (mInitItems.get(i).isHeader) {
                    groupNames.add(mInitItems.get(i).header);
                    tempGroupName = mInitItems.get(i).header;
                }
            }
        }

        // Cleared so that a repeated init does not keep positions from the earlier list.
        mHeaderPositions.clear();
        if (mInitItems != null) {
            for (int i = 0; i < mInitItems.size(); i++) {
                if (mInitItems.get(i).isHeader) {
                    mHeaderPositions.add(i);
                }
            }
        }

        //末尾追加一个空位条目，归属最后一个分组
        // The footer's group is the last header name seen, or null if no headers exist.
        DefaultGroupedItem.ItemInfo groupInfo = new DefaultGroupedItem.ItemInfo(null, tempGroupName);
        DefaultGroupedItem footerItem = new DefaultGroupedItem(groupInfo);
        // The footer is appended to the caller's own list after header positions are taken, so it
        // never shifts them.
        mInitItems.add((BaseGroupedItem) footerItem);

        this.mInitGroupNames = groupNames;
        // Data must be loaded before initLinkageSecondary, which reads mInitItems and the
        // secondary adapter's config.
        mPrimaryAdapter.initData(groupNames);
        mSecondaryAdapter.initData(mInitItems);
        initLinkageSecondary();
    }

    public void init(@NonNull List<BaseGroupedItem<TBGoodsItem.ItemInfo>> items) {
        // Uses the library's default configs, which setDefaultOnItemBindListener relies on.
        init(items, new DefaultLinkagePrimaryAdapterConfig(), new DefaultLinkageSecondaryAdapterConfig());
    }

    public void setDefaultOnItemBindListener(DefaultLinkagePrimaryAdapterConfig.OnPrimaryItemClickListner primaryItemClickListner, DefaultLinkagePrimaryAdapterConfig.OnPrimaryItemBindListener primaryItemBindListener, DefaultLinkageSecondaryAdapterConfig.OnSecondaryItemBindListener secondaryItemBindListener, DefaultLinkageSecondaryAdapterConfig.OnSecondaryHeaderBindListener secondaryHeaderBindListener, DefaultLinkageSecondaryAdapterConfig.OnSecondaryFooterBindListener secondaryFooterBindListener) {
        // Call this after init. The configs are cast to the default types, so it suits only
        // configs of those types.
        if (mPrimaryAdapter.getConfig() != null) {
            ((DefaultLinkagePrimaryAdapterConfig) mPrimaryAdapter.getConfig()).setListener(primaryItemBindListener, primaryItemClickListner);
        }
        if (mSecondaryAdapter.getConfig() != null) {
            ((DefaultLinkageSecondaryAdapterConfig) mSecondaryAdapter.getConfig()).setItemBindListener(secondaryItemBindListener, secondaryHeaderBindListener, secondaryFooterBindListener);
        }
    }

    /**
     * 设置布局高度
     *
     * @param height
     */
    public void setLayoutHeight(float height) {
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        // The height is given in dp and converted with dpToPx.
        params.height = dpToPx(getContext(), height);
        mView.setLayoutParams(params);
    }

    /**
     * 设置一级列表宽度
     *
     * @param width
     */
    public void setPrimaryWidth(float width) {
        ViewGroup.LayoutParams primaryParams = mRvPrimary.getLayoutParams();
        // The primary width is given in dp; the secondary list then takes MATCH_PARENT.
        primaryParams.width = dpToPx(getContext(), width);
        mRvPrimary.setLayoutParams(primaryParams);

        ViewGroup.LayoutParams secondaryParams = mRvSecondary.getLayoutParams();
        secondaryParams.width = LayoutParams.MATCH_PARENT;
        mRvSecondary.setLayoutParams(secondaryParams);
    }

    /**
     * 获取二级GridMode状态
     *
     * @return
     */
    public boolean isGridMode() {
        return mSecondaryAdapter.isGridMode();
    }

    /**
     * 设置二级列表GridMode
     *
     * @param isEnableGridMode
     */
    public void setGridMode(boolean isEnableGridMode) {
        // The layout manager is rebuilt so the span lookup matches the new mode; this needs init
        // first.
        mSecondaryAdapter.setGridMode(isEnableGridMode);
        setLevel2LayoutManager();
        mRvSecondary.requestLayout();
    }

    /**
     * 是否是平滑滚动，默认平滑
     *
     * @return
     */
    public boolean isScrollSmoothly() {
        return mScrollSmoothly;
    }

    /**
     * 设置是否是平滑滚动
     *
     * @param scrollSmoothly
     */
    public void setScrollSmoothly(boolean scrollSmoothly) {
        mScrollSmoothly = scrollSmoothly;
    }

    /**
     * 获取一级适配器
     *
     * @return
     */
    public LinkagePrimaryAdapter getPrimaryAdapter() {
        return mPrimaryAdapter;
    }

    /**
     * 获取二级适配器
     *
     * @return
     */
    public LinkageSecondaryAdapter getSecondaryAdapter() {
        return mSecondaryAdapter;
    }

    /**
     * 返回各Header所在的位置
     *
     * @return
     */
    public List<Integer> getHeaderPositions() {
        // Returns the live list, which each init clears and refills.
        return mHeaderPositions;
    }

    public void setPercent(float percent) {
        // The guideline comes from the inflated layout and takes a fraction of the parent, from 0
        // to 1.
        Guideline guideline = mView.findViewById(R.id.guideline);
        guideline.setGuidelinePercent(percent);
    }

    public void setRvPrimaryBackground(@DrawableRes int rvPrimaryBackground) {
        mRvPrimary.setBackgroundResource(rvPrimaryBackground);
    }

    public void setRvSecondaryBackground(@DrawableRes int rvSecondaryBackground) {
        mRvSecondary.setBackgroundResource(rvSecondaryBackground);
    }

    public View getHeaderLayout() {
        // Stays null until init inflates the header layout.
        return mHeaderLayout;
    }
}
