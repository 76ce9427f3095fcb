/*
 * Collects endpoint paths as two-segment "module/action" strings such as "user/login", grouped
 * under the existing section comments. No value starts with a slash or carries a query string, so
 * each must be joined to a base address and parameters sent separately. The class has no state or
 * methods, only constants.
 */
package com.mellelor.base;

/**
 * Every member is a static final String literal, which Java inlines into each class that reads it,
 * so after a path changes every dependent class must be recompiled for the new value to reach it.
 */
public class ApiUrl {
    //首页接口
    public static final String GET_WEATHER = "app_index/getWeather";//获取天气

    /**
     * Belongs to the news module with NEWS_TOTAL, LIST_INTERACT, NEWS_LIST_NOTICE and
     * NEWS_READ_TOTAL further down, even though it sits in the home section.
     */
    public static final String NEWS_LIST_ORDER = "news/listOrder";

    public static final String APP_INDEX_SECKILL_GOODS = "app_index/listMiaoshaGoods";//秒杀商品
    /**
     * The only path in the task module.
     */
    public static final String LIST_TASKS = "task/listTasks";
    /**
     * Uses the address module, like LIST_ADDRESS, DEL_ADDRESS and OPERATE_ADDRESS below, not the
     * user module that GET_ADDRESS uses.
     */
    public static final String LIST_AREA = "address/listArea";

    //商品接口
    public static final String LIST_GOODS = "goods/listGoods";//积分商品列表
    /**
     * Shares the goods module with LIST_GOODS, SUBMIT_ORDER, PAY_ORDER and EXCHANGE, while the
     * later order actions use integral_order.
     */
    public static final String GOODS_DETAIL = "goods/goodsDetail";//积分详情
    public static final String LIST_ADDRESS = "address/listAddress";//收货地址列表
    public static final String DEL_ADDRESS = "address/delAddress";    // 删除地址
    public static final String OPERATE_ADDRESS = "address/operateAddress";//添加、编辑地址
    public static final String SUBMIT_ORDER = "goods/submitOrder";//提交订单
    /**
     * Cancel, confirm, detail, refund list and order list all use the integral_order module, while
     * submitting and paying go through goods, so both modules serve these orders.
     */
    public static final String CANCEL_ORDER = "integral_order/cancelOrder";//取消订单
    public static final String CONFIRM_ORDER = "integral_order/confirmOrder";//确认收货
    public static final String ORDER_INFO = "integral_order/orderInfo";//积分订单详情
    public static final String LIST_REFUND = "integral_order/listRefund";//用户退款列表
    public static final String LIST_ORDER = "integral_order/listOrder";//积分订单列表
    public static final String PAY_ORDER = "goods/payOrder";//积分支付

    //任务接口
    public static final String LIST_SIGN = "sign/listSign";//签到赢积分模块
    /**
     * Pairs with LIST_SIGN in the sign module, which also holds MY_INTEGRAL and MY_REWARD.
     */
    public static final String ADD_SIGN = "sign/addSign";//提交签到
    public static final String MY_INTEGRAL = "sign/myIntegral";//我的积分
    public static final String MY_REWARD = "sign/myReward";
    public static final String LIST_CATE = "dynamic/listCate";//版块分类列表
    public static final String LIST_DYNAMIC = "dynamic/listDynamic";//帖子列表
    public static final String ADD_DYNAMIC = "dynamic/addDynamic";//提交帖子
    public static final String DYNAMIC_DETAIL = "dynamic/dynamicDetail";//帖子详情
    public static final String LIST_COMMENT = "dynamic/listComment";//评论列表
    /**
     * Second-hand goods have their own upvote action under secondhand_goods in SECOND_HAND_UPVOTE,
     * so the two must not be swapped.
     */
    public static final String UPVOTE = "dynamic/upvote";//点赞
    /**
     * ApiGXUrl also declares COMMENT with a different path, so a class that imports both must
     * qualify the name.
     */
    public static final String COMMENT = "dynamic/comment";//评论
    public static final String MY_DYNAMIC = "dynamic/myDynamic";//我的帖子
    public static final String DEL_DYNAMIC = "dynamic/delDynamic";//删除帖子
    public static final String NEWS_TOTAL = "news/getTotal";//消息统计
    public static final String LIST_INTERACT = "news/listInteract";//最新互动提醒
    public static final String NEWS_LIST_NOTICE = "news/listNotice";//通知消息列表
    /**
     * The last of the news paths; like the others, it takes no query string in the constant
     * itself.
     */
    public static final String NEWS_VIEW_MESSAGE = "news/viewMessage";//消息论坛点赞评论在我的论坛列表查看进入详情页

    //用户接口
    public static final String LIST_NOTE = "user/listNote";
    public static final String SEND_SMS = "sms/sendSms";//获取短信验证码
    public static final String USER_REGISTER = "user/register";//用户注册
    public static final String IDENTIFY_INFO = "identify/identifyInfo";//用户提交身份认证
    public static final String CHECK_ID_CARD = "identify/checkIDCard";//身份证OCR识别
    /**
     * The same string as ApiWeiXiUrl.GET_ADDRESS, so which server answers depends only on the base
     * address it is joined to.
     */
    public static final String GET_ADDRESS = "user/get_address";//  获取地址
    //修改账户绑定手机
    public static final String CHECK_TOKEN_EXPIRE = "user/checkTokenExpire";//  验证当前token的登录状态
    public static final String CHECK_ORIGINAL_MOBILE = "user/checkOriginalMobile";//  验证当前登录用户手机的接口
    /**
     * 私家公告
     */
    public static final String USER_LIST_SERVICE_NEWS = "user/listServiceNews";
    /**
     * The detail counterpart of USER_LIST_SERVICE_NEWS above, also in the user module.
     */
    public static final String USER_SERVICE_NEWS_INFO = "user/getServiceNewsInfo";
    /**
     * 用户接口
     */
    public static final String USER = "user/getUser";//获取用户信息
    /**
     * Sits in the same user module as USER_LOGIN but is a separate action.
     */
    public static final String WX_USER_LOGIN = "user/wxLogin";//微信登录

    public static final String USER_LOGIN = "user/login";//用户登录
    public static final String USER_FINDPWD = "user/findPwd";//用户修改密码
    public static final String UPLOAD_MULTI_PIC = "user/uploadMultiPic";//多图上传
    /**
     * The single-image counterpart of UPLOAD_MULTI_PIC on the line above.
     */
    public static final String UPLOADPIC = "user/uploadPic";//图片上传
    public static final String UPDATE_USER = "user/updateUser";//用户修改资料
    /**
     * Third path in the identify module, beside IDENTIFY_INFO and CHECK_ID_CARD.
     */
    public static final String CHECK_FACE_ID_CARD = "identify/checkFaceIDCard";//人脸身份证核验
    /**
     * Opens the vaccine group that OPERATE_BABY, VACCINE_INFO and DEL_BABY complete further down.
     */
    public static final String IS_HAVE = "vaccine/isHave";//疫苗记录

    /**
     * The constant name does not match its path, which ends in noTime; the server sees only the
     * path, the counterpart of haveTime on the next line.
     */
    public static final String LIST_VIEW = "memorandum/noTime";//无时间备忘录
    public static final String LIST_HAVE_TIME = "memorandum/haveTime";//有时间备忘录

    public static final String USER_LIST_NEWS = "user/listNews";
    public static final String NEWS_READ_TOTAL = "news/readTotal";
    public static final String USER_CANCEL_USER = "user/cancelUser";  //  注销账户
    public static final String USER_LIST_99_GOODS = "user/list99TbkGoods";
    public static final String USER_LIST_NEWS_CATE = "user/listNewsCate";    //课程分类列表
    public static final String USER_TB_GOODS_CATE = "user/listTbkgoodsCate";    //兑换专区分类列表
    /**
     * Starts the search-word group: read hot words, match a key, save and clear, all under the
     * user module.
     */
    public static final String USER_SEARCH_WORD_GET = "user/getUserSearchWord";            //热搜的关键字
    public static final String USER_SEARCH_WORD_GET_KEY = "user/getMatchSearchKey";  //获取匹配的搜索词
    public static final String USER_SEARCH_WORD_ADD = "user/saveSearchWord";    // 添加关键字
    public static final String USER_SEARCH_WORD_CLEAR = "user/clearUserSearchWord";        //清空用户关键字
    public static final String USER_TB_GOODS_LIST = "user/listTbkGoods";    //兑换专区商品列表
    /**
     * The detail counterpart of LIST_NOTE, in the same user module.
     */
    public static final String NOTE_INFO = "user/getNoteInfo";//消息详情

    public static final String USER_LIST_NEWS_INFO = "user/getNewsInfo";    //课程详情
    public static final String USER_APP_UPDATE = "user/getAppUpdate";    //App升级
    /**
     * Memorandum paths continue here and in CALENDAR and DEL_MEMORANDUM, all under the memorandum
     * module.
     */
    public static final String LIST_SEARCH = "memorandum/search";//搜索备忘录
    public static final String ADD_MEMORANDUM = "memorandum/addMemorandum";//创建备忘录
    public static final String UPDATE_MEMORANDUM = "memorandum/updateMemorandum";//修改备忘录
    public static final String MEMORANDUM_INFO = "memorandum/memorandumInfo";//备忘录详情

    public static final String CALENDAR = "memorandum/calendar";//备忘录日历

    public static final String OPERATE_BABY = "vaccine/operateBaby";//疫苗提交
    public static final String VACCINE_INFO = "vaccine/vaccineInfo";//疫苗详情

    /**
     * Together with LIST_RECOMMEND_TBK_GOODS and LIST_RECOMMEND_GOODS, this forms the
     * recommendation group under app_index.
     */
    public static final String LIST_RECOMMEND_NEWS = "app_index/listRecommendNews";//推荐新闻列表
    public static final String LIST_RECOMMEND_TBK_GOODS = "app_index/listRecommendTbkGoods";//推荐淘客商品列表
    public static final String LIST_SUGGEST_TYPE = "user/listSuggestType";    //获取建议类型列表
    /**
     * Goes with LIST_SUGGEST_TYPE on the line above; both use the user module.
     */
    public static final String ADD_SUGGEST = "user/addSuggest";//提交建议
    public static final String DEL_MEMORANDUM = "memorandum/delMemorandum";//备忘录删除

    public static final String DEL_BABY = "vaccine/delBaby";//删除疫苗记录

    public static final String EXCHANGE = "goods/exchange";//兑换精彩
    public static final String LIST_RECOMMEND_GOODS = "app_index/listRecommendGoods";//推荐商品列表

    /**
     * Reports a post in the dynamic module; second-hand goods use SECOND_HAND_REPORT instead.
     */
    public static final String REPORT = "dynamic/report";
    /**
     * 广告分类列表
     */
    public static final String APP_INDEX_LIST_AD_CATE = "app_index/listAdCate";
    /**
     * 二手商品模块
     */
    public static final String SECOND_HAND_LIST = "secondhand_goods/listSecondhandGoods";
    /**
     * 二手商品分类
     */
    public static final String SECOND_HAND_LIST_CATE = "secondhand_goods/listCate";

    /**
     * 二手商品详情
     */
    public static final String SECOND_HAND_DETAIL = "secondhand_goods/secondhandGoodsDetail";
    /**
     * 点赞
     */
    public static final String SECOND_HAND_UPVOTE = "secondhand_goods/upvote";
    //评论列表
    public static final String SECOND_HAND_LIST_COMMENT = "secondhand_goods/listComment";
    //举报二手商品
    public static final String SECOND_HAND_REPORT = "secondhand_goods/report";
    /**
     * 评论
     */
    public static final String SECOND_HAND_COMMENT = "secondhand_goods/comment";
    /**
     * 我发布的二手商品
     */
    public static final String SECOND_HAND_MY_ALL = "secondhand_goods/mySecondhandGoodsList";
    /**
     * 删除
     */
    public static final String SECOND_HAND_DELETE = "secondhand_goods/delSecondhandGoods";
    /**
     * 发布二手商品
     */
    public static final String SECOND_HAND_ADD = "secondhand_goods/addSecondhandGoods";
    /**
     * 拉黑用户接口
     */
    public static final String SECOND_HAND_BLACK_USER = "secondhand_goods/blackUser";
}
