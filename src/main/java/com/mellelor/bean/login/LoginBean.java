package com.mellelor.bean.login;

import com.xiao.library.bean.BaseBean;

/**
 * Reply of user/login, user/wxLogin and user/getUser; also what is stored as the signed-in user.
 */
public class LoginBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String user_id;
        private String token;
        private String mobile;
        /** Community (GX) ticket. */
        private String ticket;
        /** "-6": signed in with WeChat but no phone bound yet. */
        private String status;
        private String wx_openid;
        /** Real-name state: "0" none, "1" checking, "2" passed, "3" failed. */
        private String authen_status;
        private String head_img;
        private String nickname;
        /** 1 male, 0 unknown, 2 female. */
        private int sex;
        private String birthday;
        private String interest;

        public String getUser_id() {
            return user_id;
        }

        public String getToken() {
            return token;
        }

        public String getMobile() {
            return mobile;
        }

        public String getTicket() {
            return ticket;
        }

        public String getStatus() {
            return status;
        }

        public String getWx_openid() {
            return wx_openid;
        }

        public String getAuthen_status() {
            return authen_status;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getNickname() {
            return nickname;
        }

        public int getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getInterest() {
            return interest;
        }
    }
}
