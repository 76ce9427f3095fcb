package com.mellelor.bean.my;

import com.xiao.library.bean.BaseBean;

/**
 * Reply of user/getAppUpdate. The two flags are public fields and also methods, because callers
 * read them both ways.
 */
public class UserUpdateBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /** "1" when a newer version is published. */
        public String is_eversion;
        /** "1" when the update is mandatory. */
        public String is_force;
        public String version_code;
        public String update_title;
        public String update_desc;
        public String download_url;

        public String is_eversion() {
            return is_eversion;
        }

        public String is_force() {
            return is_force;
        }
    }
}
