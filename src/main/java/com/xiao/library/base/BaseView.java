package com.xiao.library.base;

/** View side of the presenters: progress and the routed results of every request. */
public interface BaseView {
    void showProgress();

    void hideProgress();

    void onResultSuccess(String url, String json);

    void onResultFailed(String url, Object error, String json);

    void onExceptions(Throwable e);
}
