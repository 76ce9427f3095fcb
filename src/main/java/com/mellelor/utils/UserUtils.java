package com.mellelor.utils;

import android.text.TextUtils;

import com.mellelor.bean.login.LoginBean;
import com.xiao.library.utli.GsonUtil;
import com.xiao.library.utli.PreferencesUtils;

/**
 * The signed-in user. The bean is kept in memory once set; otherwise it is read back from the
 * stored login reply (PreferUtils.USER_INFOR).
 */
public class UserUtils {
    public static final UserUtils instance = new UserUtils();

    private LoginBean userBean;

    public static UserUtils getInstance() {
        return instance;
    }

    public LoginBean getUserBean() {
        return userBean;
    }

    public void setUserBean(LoginBean userBean) {
        this.userBean = userBean;
    }

    /** The current user, read from storage when not yet in memory; null when nobody is signed in. */
    public LoginBean getUserIn() {
        if (userBean == null) {
            String json = PreferencesUtils.getString(PreferUtils.USER_INFOR);
            if (!TextUtils.isEmpty(json)) {
                userBean = GsonUtil.getInstance().fromJson(json, LoginBean.class);
            }
        }
        return userBean;
    }

    /** The login token (data.token of the stored reply), or "" when there is none. */
    public String getToken() {
        LoginBean bean = getUserIn();
        if (bean == null || bean.getData() == null || bean.getData().getToken() == null) {
            return "";
        }
        return bean.getData().getToken();
    }
}
