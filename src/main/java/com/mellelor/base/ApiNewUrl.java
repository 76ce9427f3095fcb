/*
 * Holds routes passed in the r query parameter of /web, each with _mall_id fixed to 1 inside the
 * string, so any further parameters must be appended with '&'.
 */
package com.mellelor.base;

public class ApiNewUrl {
    /**
     * 获取订单列表
     */
    public static final String ORDER_LIST = "/web/?_mall_id=1&r=apply/order/list";
    /**
     * 订单状态数量统计
     */
    public static final String ORDER_NUM_STAT = "/web/?_mall_id=1&r=apply/order/list-tongji";
    /**
     * 申请退款详情
     */
    public static final String ORDER_REFUND_DETAIL = "/web?_mall_id=1&r=apply/order/refund-detail";
    /**
     * 撤销退款申请
     */
    public static final String ORDER_REFUND_CANCEL = "/web/?_mall_id=1&r=apply/order/cancel-refund";
}
