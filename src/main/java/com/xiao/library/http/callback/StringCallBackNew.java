package com.xiao.library.http.callback;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xiao.library.base.BaseView;
import com.xiao.library.utli.GsonUtil;

/**
 * Routes a GX-API reply ({"code":"0","msg":..,"result":..}) to the view under the tag url:
 * code "0" is success, any other code a failure carrying the reply parsed as the given envelope class.
 */
public class StringCallBackNew extends StringCallBack {
    private final Class<?> cls;

    public StringCallBackNew(BaseView view, String url, Class<?> cls) {
        super(view, url);
        this.cls = cls;
    }

    @Override
    protected Object parse(String json) {
        return GsonUtil.getInstance().fromJson(json, cls);
    }

    @Override
    protected boolean succeeded(String json, Object bean) {
        JsonElement code = GsonUtil.getInstance().fromJson(json, JsonObject.class).get("code");
        return code != null && !code.isJsonNull() && "0".equals(code.getAsString());
    }
}
