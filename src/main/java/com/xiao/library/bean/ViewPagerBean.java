package com.xiao.library.bean;

import androidx.fragment.app.Fragment;

/** A page of a pager: its title and its fragment. */
public class ViewPagerBean {
    private final String title;
    private final Fragment fragment;

    public ViewPagerBean(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
