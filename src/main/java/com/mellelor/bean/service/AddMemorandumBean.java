package com.mellelor.bean.service;

import com.xiao.library.bean.BaseBean;

import java.util.List;

/** Reply of memorandum/noTime: every memo without a time, and the first three of them. */
public class AddMemorandumBean extends BaseBean {
    public Data data;

    public static class Data {
        public List<CalendarBean.SolarMemo> no_time_all;
        public List<CalendarBean.SolarMemo> no_time_three;
    }
}
