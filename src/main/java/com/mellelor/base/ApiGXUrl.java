/*
 * Holds server paths that each already carry a query string naming a controller in c (Login or
 * HouseApi) and an action in a, so any further parameters must be joined with '&' rather than a
 * second '?'. The leading slash makes each value an absolute path on whatever host it is combined
 * with.
 */
package com.mellelor.base;

/**
 * COMMENT shares its name with ApiUrl.COMMENT but holds a different path, so a class that imports
 * both must qualify it.
 */
public class ApiGXUrl {
    //登录
    public static final String USER_LOGIN = "/appapi.php?c=Login&a=login";
    //个人信息
    public static final String GET_USER_INFO = "/appapi.php?c=Login&a=get_user_info";
    //房屋列表
    public static final String HOUSE_LIST = "/appapi.php?c=HouseApi&a=my_village_list";
    //缴费信息
    public static final String HOME_PROPERTY_FEE = "/appapi.php?c=HouseApi&a=village_pay";
    //缴费记录
    public static final String PAY_LIST = "/appapi.php?c=HouseApi&a=village_my_paylists";
    //缴费
    public static final String PROPERTY_FEE_PAY = "/appapi.php?c=HouseApi&a=aliapp_pay";
    //通知列表
    public static final String NOTICE_LIST = "/appapi.php?c=HouseApi&a=village_newslist";
    //首页通知列表
    public static final String HOME_NEWS_LIST = "/appapi.php?c=HouseApi&a=village_note_newslist";
    //通知详情
    public static final String NOTICE_DETAIL = "/appapi.php?c=HouseApi&a=village_news";
    //报修记录
    public static final String REPAIR_LIST = "/appapi.php?c=HouseApi&a=village_my_repairlist";
    //报修详情
    public static final String REPAIR_DETAIL = "/appapi.php?c=HouseApi&a=village_my_repair_detail";
    //报修提交
    public static final String REPAIR_ADD = "/appapi.php?c=HouseApi&a=village_my_repair";
    //报修图片上传
    public static final String REPAIR_UPLOAD_IMAGE = "/appapi.php?c=HouseApi&a=image_house_multi";
    //投诉提交
    public static final String COMMENT = "/appapi.php?c=HouseApi&a=village_comment";

}
