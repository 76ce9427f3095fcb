package com.mellelor.bean.service;

import com.xiao.library.bean.BaseBean;

import java.util.List;

/** Reply of memorandum/search; type (1, 2, 3) says which list a Data built by the screen holds. */
public class SearchBean extends BaseBean {
    public Data data;

    public static class Data {
        public int type;
        public List<CalendarBean.SolarMemo> no_time_list;
        public List<CalendarBean.SolarMemo> no_expire_list;
        public List<CalendarBean.SolarMemo> expired_list;
    }
}
