/*
 * Collects endpoint paths without a leading slash or query string for goods, cart, orders,
 * after-sale refunds, addresses, community selection and card records, mostly in "module/action"
 * form. Several names repeat those in ApiUrl: GET_ADDRESS has the identical value, while
 * CANCEL_ORDER, ORDER_INFO, OPERATE_ADDRESS and DEL_ADDRESS hold different paths, so the class
 * name must qualify them when both classes are in scope.
 */
package com.mellelor.base;

public class ApiWeiXiUrl {
    /**
     * 商品管理
     */
    public static final String GOODS_GET_GOODS_DETAIL = "goods/get_goods_detail";
    /**
     * Has three path segments, unlike the two-segment paths around it.
     */
    public static final String ACCESS_TOKEN = "sns/oauth2/access_token";
    /**
     * 获取用户信息
     */
    public static final String USER_INFO = "user/get_user_info";
    /**
     * 用户分享二维码
     */
    public static final String USER_INDEX_SHAREQRCODE = "user/user_index_shareqrcode";

    public static final String DOPAGEUPLOAD = "goods/doPageUpload";
    /**
     * 获取 地址
     */
    public static final String GET_ADDRESS = "user/get_address";
    /**
     * 取消订单
     */
    public static final String CANCEL_ORDER = "order/cancel_order";
    /**
     * 删除取消订单
     */
    public static final String DEL_CANCLE_ORDER = "order/del_cancle_order";
    /**
     * 获取售后订单的金额
     */
    public static final String ORDER_MONEY = "afterorder/get_order_money";

    /**
     * 购物车 数量
     */
    public static final String CAR_COUNT = "car/count";
    /**
     * 购物车 显示购物车商品
     */
    public static final String CAR_SHOW_CART_GOODS = "car/show_cart_goods";
    /**
     * 购物车 删除购物车商品
     */
    public static final String DEL_CAR_GOODS = "car/del_car_goods";
    /**
     * 购物车 结算
     */
    public static final String CAR_CHECKOUT = "car/checkout";
    /**
     * 购物车 结算 清空
     */
    public static final String CAR_CHECKOUT_FLUSHALL = "car/checkout_flushall";
    /**
     * 购物车 商品加购
     */
    public static final String CAR_ADD = "car/add";
    /**
     * 微信支付
     */
    public static final String SUB_WXPAY = "car/wxpay";
    /**
     * 购物车 提交订单
     */
    public static final String SUB_ORDER = "car/sub_order";

    /**
     * 退款 订单 列表 */
    public static final String REFUNDORDER_LIST = "order/refundorderlist";
    /**
     * Refund submission and detail use the afterorder module, like ORDER_MONEY, while the refund
     * order list sits under order.
     */
    public static final String REFUND_SUB = "afterorder/refund_sub";
    public static final String REFUND_DETAIL = "afterorder/refunddetail";
    /**
     * Uses the user module, while ApiUrl reads areas from address/listArea.
     */
    public static final String GET_AREA = "user/get_area";
    public static final String RECEIVE_ORDER = "order/receive_order";
    /**
     * ApiNewUrl also declares ORDER_LIST, with an absolute route path, so the two are not
     * interchangeable.
     */
    public static final String ORDER_LIST = "order/orderlist";
    public static final String GET_NAVIGAT = "index/get_navigat";
    public static final String ORDER_INFO = "order/order_info";
    /**
     * Address operations here live in the user module; ApiUrl keeps its address paths under
     * address.
     */
    public static final String OPERATE_ADDRESS = "user/operate_address";
    public static final String ADDRESS_LIST = "user/address_list";
    public static final String DEL_ADDRESS = "user/del_address";
    /**
     * Joins CAR_ADD and DEL_CAR_GOODS as the cart edits in the car module.
     */
    public static final String CHANGE_QUANTITY = "car/change_quantity";
    /**
     * 获取 卡片信息
     */
    public static final String GET_CARD_INFO = "usercard/getCardInfo";
    /**
     * One of the goods-list loaders in the index module, along with LOAD_NEW_BUY_GOODS_LIST and
     * LOAD_GPS_GOODSLIST.
     */
    public static final String LOAD_CONDITION_GOODSLIST = "index/load_condition_goodslist";
    public static final String LOAD_NEW_BUY_GOODS_LIST = "index/load_new_buy_goodslist";
    public static final String LOAD_HISTORY_COMMUNITY = "index/load_history_community";//  加载社区历史地址
    /**
     * 加载GPS社区
     */
    public static final String LOAD_GPS_HISTORY_COMMUNITY = "index/load_gps_community";
    public static final String INDEX_INFO = "index/index_info";    //  首页
    /**
     * 根据省市区邮编获取省市区以及对应的社区列表
     */
    public static final String COMMUNITY_CITY_LIST = "community/get_city_list";
    /**
     * Switches to a community from the history loaded by LOAD_HISTORY_COMMUNITY.
     */
    public static final String SWITCH_HISTORY_COMMUNITY = "index/switch_history_community";    //  切换社区
    public static final String LOAD_GPS_GOODSLIST = "index/load_gps_goodslist";
    /**
     * Category listing sits in the goods module, not in index.
     */
    public static final String GOODS_CATEGORY_LIST = "goods/get_category_list";
    /**
     * 就诊人列表
     */
    public static final String LIST_CARD = "usercard/listCard";
    /**
     * 添加就诊人
     */
    public static final String USER_ADD_HOSPITAL_ITEM = "usercard/userAddHospitalItem";
    /**
     * 获取就诊人信息记录
     */
    public static final String USER_RECORD_LIST = "usercard/userRecordList";
}
