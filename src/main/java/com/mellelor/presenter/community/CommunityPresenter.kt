/*
 * Sends the community app's requests to the server and reports the results to the view. Each
 * public method shows progress on the view and reads the saved user from MMKVUtils.getGXUser() on
 * every call, taking from it whichever of ticket, village_id and pigcms_id the request needs. It
 * then calls the matching CommunityService method, applies compose(), and subscribes a
 * StringCallBackNew built with the view, a request path and BaseCodeGXBean. A missing user or
 * field becomes an empty string, so the request is still sent.
 */
package com.mellelor.presenter.community

import com.xiao.library.base.BaseView
import com.xiao.library.http.BasePresenter
import com.xiao.library.http.callback.StringCallBackNew
import com.mellelor.bean.community.BaseCodeGXBean
import com.mellelor.bean.community.UserInfoBean
import com.mellelor.presenter.wanjia.sverice.CommunityService
import com.mellelor.utils.Config
import com.mellelor.utils.MMKVUtils
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * The endpoint constant and the view are handed to BasePresenter, and baseView is used for the
 * progress display and for every callback.
 */
class CommunityPresenter (baseView: BaseView) : BasePresenter(Config.ENDPOINT_GUO_XIANG, baseView){
    /**
     * The service proxy is created once, when the presenter is built, and all requests go through
     * it.
     */
    var mPresenter: CommunityService = getService(CommunityService::class.java)
    /**
     * 登录
     */
    fun userLogin() {
        // Every callback gets the same BaseCodeGXBean class, so the path string is the only value
        // that differs from one request to the next.
        baseView.showProgress()
        mPresenter.userLogin("0", "13800000000", "YOUR_PASSWORD", "chinese", "android", "")
            .compose(compose())
            .subscribe(StringCallBackNew(baseView, "/appapi.php?c=Login&a=login", BaseCodeGXBean::class.java))
    }

    /**
     * 会话Id换取用户信息
     */
    fun getUserInfo(ticket: String) {
        baseView.showProgress()
        // This request uses the ticket the caller passes in and does not read it from the saved
        // user.
        mPresenter.getUserInfo(ticket).compose(compose()).subscribe(
            StringCallBackNew(baseView, "/appapi.php?c=Login&a=get_user_info", BaseCodeGXBean::class.java)
        )
    }

    /**
     * 我的报修
     */
    fun getRepairList(type: String) {
        baseView.showProgress()
        // If nothing is saved, user is null, and ticket and village_id both fall back to an empty
        // string.
        var user: UserInfoBean?  = MMKVUtils.getGXUser()
        var ticket = user?.result?.ticket ?: ""
        var village_id = user?.result?.village_id ?: ""

        // These arguments must be in the order the service method declares: village_id, ticket,
        // type. getPropertyFee passes ticket first.
        mPresenter.getRepairList(village_id, ticket, type).compose(compose())
            .subscribe(
                StringCallBackNew(baseView, "/appapi.php?c=HouseApi&a=village_my_repairlist", BaseCodeGXBean::class.java)
            )
    }

    /**
     * 报修详情
     */
    fun getRepairDetail(id: String) {
        baseView.showProgress()
        var user = MMKVUtils.getGXUser()
        var ticket = user?.result?.ticket ?: ""
        var village_id = user?.result?.village_id ?: ""

        mPresenter.getRepairDetail(village_id, ticket, id).compose(compose())
            .subscribe(
                StringCallBackNew(baseView, "/appapi.php?c=HouseApi&a=village_my_repair_detail", BaseCodeGXBean::class.java)
            )
    }

    /**
     * 添加报修
     */
    fun addRepair(content: String, pic: String, type: String) {
        baseView.showProgress()
        var user = MMKVUtils.getGXUser()
        var ticket = user?.result?.ticket ?: ""
        var village_id = user?.result?.village_id ?: ""

        mPresenter.addRepair(content,pic, village_id, ticket, type).compose(compose())
            .subscribe(
                StringCallBackNew(baseView, "/appapi.php?c=HouseApi&a=village_my_repair", BaseCodeGXBean::class.java)
            )
    }

    /**
     * 小区公告栏
     */
    fun getNoticeList(cat_id: String){
        baseView.showProgress()
        var user = MMKVUtils.getGXUser()
        // The notice requests send only village_id and no ticket.
        var village_id = user?.result?.village_id ?: ""

        mPresenter.getNoticeList(village_id, cat_id).compose(compose())
            .subscribe(
                StringCallBackNew(baseView, "/appapi.php?c=HouseApi&a=village_newslist", BaseCodeGXBean::class.java)
            )
    }

    /**
     * 公告详情
     */
    fun getNoticeDetail(news_id: String){
        baseView.showProgress()
        var user = MMKVUtils.getGXUser()
        var village_id = user?.result?.village_id ?: ""

        mPresenter.getNoticeDetail(village_id, news_id).compose(compose())
            .subscribe(
                StringCallBackNew(baseView, "/appapi.php?c=HouseApi&a=village_news", BaseCodeGXBean::class.java)
            )
    }

    /**
     * 我的房产
     */
    fun getHouseList() {
        baseView.showProgress()
        var user = MMKVUtils.getGXUser()
        // The house list sends only the ticket, with no village_id.
        var ticket = user?.result?.ticket ?: ""

        mPresenter.getHouseList(ticket).compose(compose())
            .subscribe(
                StringCallBackNew(baseView, "/appapi.php?c=HouseApi&a=my_village_list", BaseCodeGXBean::class.java)
            )
    }

    //图片上传
    fun uploadMultiPic(files: ArrayList<File>) {
        baseView.showProgress()
        // Every file becomes a part under the same field name "imgFile[]", so the server receives
        // them as an array. No saved user values are sent with the upload.
        var list = files2Parts1("imgFile[]",files)
        mPresenter.uploadMultiPic(list).compose(compose())
            .subscribe(
                StringCallBackNew(baseView, "/appapi.php?c=HouseApi&a=image_house_multi", BaseCodeGXBean::class.java))
    }

    //评价
    fun comment(pigcms_id: String, comment: String, score: String, pic: String) {
        baseView.showProgress()

        var user = MMKVUtils.getGXUser()
        // The comment request sends the ticket from the saved user together with the four caller
        // values, in the order the service method takes them.
        var ticket = user?.result?.ticket ?: ""

        mPresenter.comment(ticket, pigcms_id, comment, score, pic).compose(compose())
            .subscribe(
                StringCallBackNew(baseView, "/appapi.php?c=HouseApi&a=village_comment", BaseCodeGXBean::class.java))
    }

    /**
     * 获取首页公告
     */
    fun getHomeNewsList() {
        baseView.showProgress()
        var user = MMKVUtils.getGXUser()
        // Like the notice list, the home news request is keyed only by village_id.
        var village_id = user?.result?.village_id ?: ""
        mPresenter.getHomeNewsList(village_id).compose(compose())
            .subscribe(
                StringCallBackNew(baseView, "/appapi.php?c=HouseApi&a=village_note_newslist", BaseCodeGXBean::class.java))
    }

    /**
     * 物业费列表
     */
    fun getPropertyFee() {
        baseView.showProgress()
        var user = MMKVUtils.getGXUser()
        var ticket = user?.result?.ticket ?: ""
        var village_id = user?.result?.village_id ?: ""
        // The fee list and the fee payment both send ticket, village_id and pigcms_id, each read
        // fresh from the saved user.
        var pigcms_id = user?.result?.pigcms_id ?: ""
        mPresenter.getPropertyFee(ticket, village_id, pigcms_id).compose(compose())
            .subscribe(
                StringCallBackNew(baseView, "/appapi.php?c=HouseApi&a=village_pay", BaseCodeGXBean::class.java))
    }

    /**
     * 物业费支付宝
     */
    fun propertyFeePay(type: String, money: String){
        baseView.showProgress()
        var user = MMKVUtils.getGXUser()
        var ticket = user?.result?.ticket ?: ""
        var village_id = user?.result?.village_id ?: ""
        var pigcms_id = user?.result?.pigcms_id ?: ""
        // type and money are passed through as strings, with no check in this method.
        mPresenter.propertyFeePay(ticket, village_id, pigcms_id, type, money).compose(compose())
            .subscribe(StringCallBackNew(baseView, "/appapi.php?c=HouseApi&a=aliapp_pay", BaseCodeGXBean::class.java))
    }

    /**
     * 缴费列表
     */
    fun getPayList(type: String, page_index: String, page_size: String){
        baseView.showProgress()
        var user = MMKVUtils.getGXUser()
        var ticket = user?.result?.ticket ?: ""
        var village_id = user?.result?.village_id ?: ""
        // The paging values page_index and page_size go to the service unchanged, as strings.
        mPresenter.getPayList(ticket, village_id, type, page_index, page_size).compose(compose())
            .subscribe(
                StringCallBackNew(baseView, "/appapi.php?c=HouseApi&a=village_my_paylists", BaseCodeGXBean::class.java))
    }

    /**
     * Builds one form part for each path, in input order, under the shared key. For example, two
     * paths give two parts with the same field name, and an empty list gives an empty list. The
     * content type is always image/png, whatever the file extension.
     */
    fun files2Parts(key: String, filePaths: List<String>): List<MultipartBody.Part> {
        val parts = ArrayList<MultipartBody.Part>(filePaths.size)
        for (filePath in filePaths) {
            val file = File(filePath)
            //这里创建的请求类型为image/png，你可根据需要改变
            val requestBody = RequestBody.create(MediaType.parse("image/png"), file)
            val part = MultipartBody.Part.createFormData(key, file.name, requestBody)
            parts.add(part)
        }
        return parts
    }

    /**
     * Works like files2Parts, but takes File objects directly, so no path is turned into a File.
     * uploadMultiPic uses it.
     */
    private fun files2Parts1(key: String, filePaths: List<File>): List<MultipartBody.Part> {
        val parts = ArrayList<MultipartBody.Part>(filePaths.size)
        for (file in filePaths) {
            //这里创建的请求类型为image/png，你可根据需要改变
            val requestBody = RequestBody.create(MediaType.parse("image/png"), file)
            val part = MultipartBody.Part.createFormData(key, file.name, requestBody)
            parts.add(part)
        }
        return parts
    }
}
