/*
 * Observer for one request: it reads the body as text, parses it and reports once to the view. The
 * report is success, failure with the parsed bean, or an exception for an unreadable or
 * unparseable reply. onNext calls parse and then succeeded, which subclasses override to change
 * the envelope class and the success rule.
 */
package com.xiao.library.http.callback;

import com.google.gson.JsonParseException;
import com.xiao.library.base.BaseView;
import com.xiao.library.bean.BaseBean;
import com.xiao.library.utli.GsonUtil;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

/**
 * Routes a main-API reply ({"status":"1","msg":..,"data":..}) to the view under the tag url:
 * status "1" is success, any other status a failure carrying the parsed BaseBean.
 */
public class StringCallBack implements Observer<ResponseBody> {
    private final BaseView view;
    private final String url;

    public StringCallBack(BaseView view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ResponseBody body) {
        String json;
        Object bean;
        boolean ok;
        try {
            json = body.string();
            bean = parse(json);
            // An empty body parses to null. Throwing here routes that case to onExceptions rather
            // than to a failure with no bean.
            if (bean == null) throw new JsonParseException("empty reply");
            ok = succeeded(json, bean);
        } catch (IOException | RuntimeException e) {
            view.onExceptions(e);
            return;
        }
        // The view is called outside the try, so an exception thrown by the view propagates
        // instead of being reported as a network error.
        if (ok) {
            view.onResultSuccess(url, json);
        } else {
            view.onResultFailed(url, bean, json);
        }
    }

    /** The reply's envelope, handed to the view on failure. */
    protected Object parse(String json) {
        return GsonUtil.getInstance().fromJson(json, BaseBean.class);
    }

    protected boolean succeeded(String json, Object bean) {
        return "1".equals(((BaseBean) bean).getStatus());
    }

    @Override
    public void onError(Throwable e) {
        view.onExceptions(e);
        view.hideProgress();
    }

    @Override
    public void onComplete() {
        view.hideProgress();
    }
}
