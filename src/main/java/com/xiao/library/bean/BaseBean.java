/*
 * Gson fills these fields by name from the reply envelope, and fields absent from the reply stay
 * null. StringCallBack counts status "1" as success, and errorMessage shows msg on failure.
 */
package com.xiao.library.bean;

/** Envelope of the main API: {"status":"1","msg":"...","data":...}; subclasses add data. */
public class BaseBean {
    private String msg;
    private String status;
    private String code;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
