package com.xiao.library.http.callback;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.xiao.library.base.BaseView;
import com.xiao.library.utli.GsonUtil;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

/**
 * Routes a GX-API reply ({"code":"0","msg":..,"result":..}) to the view under the tag url:
 * code "0" is success, any other code a failure carrying the reply parsed as the given envelope class.
 */
public class StringCallBackNew implements Observer<ResponseBody> {
    private final BaseView view;
    private final String url;
    private final Class<?> cls;

    public StringCallBackNew(BaseView view, String url, Class<?> cls) {
        this.view = view;
        this.url = url;
        this.cls = cls;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ResponseBody body) {
        String json;
        String code;
        Object bean;
        try {
            json = body.string();
            JsonObject object = GsonUtil.getInstance().fromJson(json, JsonObject.class);
            if (object == null) throw new JsonParseException("empty reply");
            JsonElement element = object.get("code");
            code = element == null || element.isJsonNull() ? null : element.getAsString();
            bean = GsonUtil.getInstance().fromJson(json, cls);
        } catch (IOException | RuntimeException e) {
            view.onExceptions(e);
            return;
        }
        if ("0".equals(code)) {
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
