/*
 * Pager adapter that takes each page's fragment from a list of ViewPagerBean. getPageTitle is not
 * overridden, so the pager gets no titles and the title in each bean goes unused here. The count
 * is the list size, and the list is kept as passed.
 */
package com.xiao.library.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.xiao.library.bean.ViewPagerBean;

import java.util.List;

/** Pager adapter over ViewPagerBean pages; shows no page titles (screens switch pages themselves). */
public class FragmentNoTitleAdapter extends FragmentPagerAdapter {
    private final List<ViewPagerBean> pages;

    public FragmentNoTitleAdapter(FragmentManager fm, List<ViewPagerBean> pages) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.pages = pages;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return pages.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
