/*
 * onMeasure measures all children first, then compute assigns each child a Rect and returns the
 * content size. onLayout only reads those Rects back out of the child tags, so it depends on a
 * measure pass having run for the current set of children. Each child's tag is owned by this
 * layout and is overwritten on every measure. The layout-params overrides make every child carry
 * MarginLayoutParams, which compute casts to.
 */
package com.mellelor.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * 流式布局：子view按行依次排列，当前行放不下时换行。
 * onMeasure中计算每个子view的位置并记录在其Tag中，onLayout中按记录的位置布局。
 */


public class FlowLayout extends ViewGroup {
    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children must be measured first, because compute reads their measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        int height = 0;

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);

        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        //通过计算得到所有子view所占的总宽，总高
        Map<String, Integer> layoutSize = compute(sizeWidth - getPaddingRight());
        // compute gets the right content edge as its wrap limit; for example, width 300 and right
        // padding 10 give 290. Positions start at the left and top padding, so they are already in
        // this view's space. UNSPECIFIED matches no case here, so width stays 0.
        switch (modeWidth) {
            case MeasureSpec.EXACTLY://精确，直接取sizeWidth即可
                width = sizeWidth;
                break;
            case MeasureSpec.AT_MOST://wrap_content
                // For a single row this is the last child's right edge, which includes left
                // padding but not right padding. For several rows it is the wrap limit.
                width = layoutSize.get("allChildWidth");
                break;
        }
        // As with width, UNSPECIFIED leaves height at 0.
        switch (modeHeight) {
            case MeasureSpec.EXACTLY://精确的给定了具体的值
                height = sizeHeight;
                break;
            case MeasureSpec.AT_MOST:
                // This total already includes top and bottom padding.
                height = layoutSize.get("allChildHeight");
                break;
        }
        setMeasuredDimension(width, height);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each Rect comes from the tag written during the latest measure; l and t are not needed
        // because the Rects are relative to this view.
        for (int j = 0; j < getChildCount(); j++) {
            View view = this.getChildAt(j);// 取出子view
            Rect rect = (Rect) getChildAt(j).getTag();
            view.layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }


    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children from XML get MarginLayoutParams, so their layout_margin values are kept and
        // compute can cast them.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Margins are kept when converting from MarginLayoutParams; other params start with zero
        // margins.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // ViewGroup converts any child params that fail this check through generateLayoutParams
        // above.
        return p instanceof MarginLayoutParams;
    }

    /**
     * Places children left to right and wraps when a child would pass sizeWidth. It stores each
     * child's content Rect in its tag and returns the total width and height. Child LayoutParams
     * are MarginLayoutParams (see generateLayoutParams).
     */
    private Map<String, Integer> compute(int sizeWidth) {
        Map<String, Integer> layoutSize = new HashMap<>();
        boolean singleLine = true;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int line_height = 0; //用于计算子view所占最大高度
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();//获得子view所占的宽
            int childHeight = child.getMeasuredHeight();//获得子view所占的高

            //子view的实际占用空间
            ViewGroup.MarginLayoutParams lp =
                    (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int childOuterWidth = childWidth + lp.leftMargin + lp.rightMargin;
            int childOuterHeight = childHeight + lp.topMargin + lp.bottomMargin;

            // Example with limit 200, zero padding, outer widths 80, 80 and 80, and heights 30, 40
            // and 20: the third child gives 160+80=240>200, so it wraps to top 40 with a line
            // height of 20. A first child wider than the limit also takes this branch, with top
            // unchanged because line_height is still 0.
            if (left + childOuterWidth > sizeWidth) {//照这种放法，当前行已经放不下了，需要换行
                left = getPaddingLeft();//重置left
                top += line_height;
                //换行则行高进行重置，减少不必要的空白
                line_height = childOuterHeight;
                //发生换行后宽度取可用最大宽度
                singleLine = false;
            }
            // After a wrap, line_height already equals this child's height; otherwise it grows to
            // the tallest child in the row.
            line_height = Math.max(line_height, childOuterHeight);//比较选取最大的高度
            // left moves past the child before the Rect is built, so the Rect's left is recovered
            // as left minus the outer width plus the left margin.
            left += childOuterWidth;

            //通过Tag记录子view需要布局的位置
            child.setTag(new Rect(left - childOuterWidth + lp.leftMargin,
                    top + lp.topMargin,
                    left - lp.rightMargin,
                    top + childOuterHeight - lp.bottomMargin));
        }
        // Any wrap makes the reported width the full limit.
        if (singleLine) {
            layoutSize.put("allChildWidth", left);//单行时取实际宽度
        } else {
            layoutSize.put("allChildWidth", sizeWidth);
        }
        // With no children this is just the top plus bottom padding; in the example above it is
        // 40+20 plus the bottom padding.
        layoutSize.put("allChildHeight", top + line_height + getPaddingBottom());//取总高
        return layoutSize;
    }


}
