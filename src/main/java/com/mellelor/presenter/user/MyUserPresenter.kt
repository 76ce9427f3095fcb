/*
 * Turns each vaccine, memo and address action of the screen into one MyUserService request. Each
 * method reads the current token, runs the call through compose() and subscribes a StringCallBack
 * that reports to baseView under that endpoint's path. Most methods call showProgress first; the
 * four memo reads (noTime, haveTime, calendar, search) do not. Apart from the service, the
 * presenter holds no state, so calls may be made in any order and nothing orders one reply after
 * another.
 */
package com.mellelor.presenter.user

import com.xiao.library.base.BaseView
import com.xiao.library.http.BasePresenter
import com.xiao.library.http.callback.StringCallBack
import com.mellelor.bean.service.CalendarBean
import com.mellelor.presenter.user.sverice.MyUserService
import com.mellelor.utils.Config
import com.mellelor.utils.UserUtils

/**
 * Vaccine plan, memos and addresses of the signed-in user; same pattern as LoginPresenter, each
 * reply tagged with its path.
 */
class MyUserPresenter(baseView: BaseView) : BasePresenter(Config.ENDPOINT, baseView) {
    /**
     * Fetched once from getService when the presenter is built, and shared by every method below.
     */
    private var mPresenter: MyUserService = getService(MyUserService::class.java)

    /**
     * A function rather than a stored value, so each request reads the token current at call time
     * and a later login or logout is picked up without building a new presenter.
     */
    private fun token() = UserUtils.getInstance().token

    /** 是否已添加宝宝 */
    fun isHave() {
        baseView.showProgress()
        // The tag given to StringCallBack is the same path as the endpoint, so a view can tell the
        // replies apart by it.
        mPresenter.isHave(token()).compose(compose()).subscribe(StringCallBack(baseView, "vaccine/isHave"))
    }

    /** 疫苗详情 */
    fun vaccineInfo(baby_id: String) {
        baseView.showProgress()
        mPresenter.vaccineInfo(token(), baby_id).compose(compose()).subscribe(StringCallBack(baseView, "vaccine/vaccineInfo"))
    }

    /** 添加宝宝 */
    fun operateBaby(baby_id: String, nickname: String, birthday: String, sex: String) {
        baseView.showProgress()
        mPresenter.operateBaby(token(), baby_id, nickname, birthday, sex).compose(compose())
                .subscribe(StringCallBack(baseView, "vaccine/operateBaby"))
    }

    /** 删除宝宝 */
    fun delBaby(baby_id: String) {
        baseView.showProgress()
        mPresenter.delBaby(token(), baby_id).compose(compose()).subscribe(StringCallBack(baseView, "vaccine/delBaby"))
    }

    /** 无时间备忘录 */
    fun noTime() {
        mPresenter.noTime(token()).compose(compose()).subscribe(StringCallBack(baseView, "memorandum/noTime"))
    }

    /** 有时间备忘录, by month */
    fun haveTime(year: String, month: String) {
        mPresenter.haveTime(token(), year, month).compose(compose()).subscribe(StringCallBack(baseView, "memorandum/haveTime"))
    }

    /** 备忘录日历 */
    fun calendar(year: String, month: String) {
        mPresenter.calendar(token(), year, month).compose(compose()).subscribe(StringCallBack(baseView, "memorandum/calendar"))
    }

    /** 创建备忘录 (memo_id empty) or 修改备忘录 */
    fun saveMemorandum(memo: CalendarBean.SolarMemo) {
        baseView.showProgress()
        // Null fields are sent as empty strings, except note_type and repeat_num, which fall back
        // to "0". For example, a memo with only memo_name "A" set goes out as name "A", desc "",
        // time "", type "0" and repeat "0".
        val id = memo.memo_id ?: ""
        val name = memo.memo_name ?: ""
        val desc = memo.memo_desc ?: ""
        val time = memo.solarstarttime ?: ""
        val type = memo.note_type ?: "0"
        val repeat = memo.repeat_num ?: "0"
        // A null memo_id and an empty one both mean a new memo, which goes to addMemorandum
        // without an id. A memo_id such as "15" goes to updateMemorandum for that memo.
        if (id.isEmpty()) {
            mPresenter.addMemorandum(token(), name, desc, time, type, repeat).compose(compose())
                    .subscribe(StringCallBack(baseView, "memorandum/addMemorandum"))
        } else {
            mPresenter.updateMemorandum(token(), id, name, desc, time, type, repeat).compose(compose())
                    .subscribe(StringCallBack(baseView, "memorandum/updateMemorandum"))
        }
    }

    /** 备忘录详情 */
    fun memorandumInfo(memo_id: String) {
        baseView.showProgress()
        mPresenter.memorandumInfo(token(), memo_id).compose(compose()).subscribe(StringCallBack(baseView, "memorandum/memorandumInfo"))
    }

    /** 备忘录删除 */
    fun delMemorandum(memo_id: String) {
        baseView.showProgress()
        mPresenter.delMemorandum(token(), memo_id).compose(compose()).subscribe(StringCallBack(baseView, "memorandum/delMemorandum"))
    }

    /** 搜索备忘录 */
    fun search(keywords: String, start_time: String, end_time: String) {
        mPresenter.search(token(), keywords, start_time, end_time).compose(compose())
                .subscribe(StringCallBack(baseView, "memorandum/search"))
    }

    /** 收货地址列表 */
    fun listAddress() {
        baseView.showProgress()
        mPresenter.listAddress(token()).compose(compose()).subscribe(StringCallBack(baseView, "address/listAddress"))
    }

    /** 添加、编辑地址 (address_id empty: new) */
    fun operateAddress(address_id: String, contact_name: String, contact_tel: String, province: String, city: String, area: String,
                       address: String, def_flag: String) {
        baseView.showProgress()
        // Every argument is passed on unchanged, with none of the defaults that saveMemorandum
        // applies.
        mPresenter.operateAddress(token(), address_id, contact_name, contact_tel, province, city, area, address, def_flag).compose(compose())
                .subscribe(StringCallBack(baseView, "address/operateAddress"))
    }

    /** 删除地址 */
    fun delAddress(address_id: String) {
        baseView.showProgress()
        mPresenter.delAddress(token(), address_id).compose(compose()).subscribe(StringCallBack(baseView, "address/delAddress"))
    }
}
