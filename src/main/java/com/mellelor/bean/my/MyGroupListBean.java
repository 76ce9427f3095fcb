package com.mellelor.bean.my;

/**
 * One row of the settings list: id says what the row opens, title is its label and context the
 * value shown on its right (version, cache size, binding state).
 */
public class MyGroupListBean {
    private int id;
    private String title;
    private String context;

    public MyGroupListBean(int id, String title, String context) {
        this.id = id;
        this.title = title;
        this.context = context;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
