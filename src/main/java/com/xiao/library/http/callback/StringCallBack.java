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
        BaseBean bean;
        try {
            json = body.string();
            bean = GsonUtil.getInstance().fromJson(json, BaseBean.class);
            if (bean == null) throw new JsonParseException("empty reply");
        } catch (IOException | RuntimeException e) {
            view.onExceptions(e);
            return;
        }
        if ("1".equals(bean.getStatus())) {
            view.onResultSuccess(url, json);
        } else {
            view.onResultFailed(url, bean, json);
        }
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
