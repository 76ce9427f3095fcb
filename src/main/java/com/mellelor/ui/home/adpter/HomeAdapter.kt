/*
 * Builds the home screen as a multi-type list of up to four sections: icons, notices, a
 * three-module block and a goods list. Each section has its own layout and a custom view holder.
 * setHomeItemEntity turns a HomeDataList into section entries. onCreateDefViewHolder and convert
 * must agree on which holder class each type uses, because convert casts the holder. The adapter
 * keeps the last bound module and list holders so that data loaded later (seckill and ticket
 * goods) can be pushed into them.
 */
package com.mellelor.ui.home.adpter

import android.util.SparseArray
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xiao.library.utli.Lists
import com.mellelor.R
import com.mellelor.bean.home.HomeDataList
import com.mellelor.bean.home.HomeItemEntity
import com.mellelor.bean.home.SeckillBean
import com.mellelor.bean.home.TicketGoodsBean
import com.mellelor.connector.ViewClickListener
import com.mellelor.ui.home.HomeFragment

//适配器
class HomeAdapter(val homeFragment: HomeFragment) : BaseMultiItemQuickAdapter<HomeItemEntity, BaseViewHolder>(
        Lists.newArrayList()) {

    private var mViewClickListener: ViewClickListener? = null
    /**
     * This is kept here rather than in the base class, because the addItemType override below
     * writes only to this map.
     */
    private var layouts: SparseArray<Int>? = null
    private var modularThreeViewHolder: ModularThreeViewHolder? = null
    private var listViewHolder: ListViewHolder? = null

    fun setViewClickListener(mViewClickListener: ViewClickListener) {
        this.mViewClickListener = mViewClickListener
    }

    /**
     * This init block runs after the property initializers above, so layouts is still null when
     * the first addItemType call creates it.
     */
    init {
        addItemType(HomeItemEntity.TYPE_ICON, R.layout.item_home_recycler_view_layout)
        addItemType(HomeItemEntity.TYPE_NOTICE, R.layout.item_home_promo_layout)
        addItemType(HomeItemEntity.TYPE_MODULAR_THREE, R.layout.item_modular_three_recycler_view_layout)
        addItemType(HomeItemEntity.TYPE_LIST, R.layout.item_goods_list_recycler_view_layout)
    }

    /**
     * Each registered type gets its own holder class. Any other type falls back to the base
     * holder, which convert ignores.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layoutId = getLayoutId(viewType)
        if (viewType == HomeItemEntity.TYPE_ICON) {
            return IconViewHolder(getItemView(layoutId, parent), mViewClickListener)
        } else if (viewType == HomeItemEntity.TYPE_NOTICE) {
            return NoticeViewHolder(getItemView(layoutId, parent), mViewClickListener)
        } else if (viewType == HomeItemEntity.TYPE_MODULAR_THREE) {
            return ModularThreeViewHolder(homeFragment.requireActivity(), getItemView(layoutId, parent), 3, mViewClickListener)
        } else if (viewType == HomeItemEntity.TYPE_LIST) {
            return ListViewHolder(getItemView(layoutId, parent), mViewClickListener)
        }
        return super.onCreateDefViewHolder(parent, viewType)
    }


    fun setHomeItemEntity(dataList: HomeDataList) {
        // Sections are added in a fixed order. Icons and modules need a non-empty list, while
        // notices and data4 only need to be non-null, so an empty list still produces a row.
        val list: MutableList<HomeItemEntity> = ArrayList()

        if (dataList.appCateList?.isNotEmpty() == true) {
            list.add(HomeItemEntity(HomeItemEntity.TYPE_ICON, dataList.appCateList))
        }

        dataList.noticeList?.let {
            list.add(HomeItemEntity(HomeItemEntity.TYPE_NOTICE, dataList.noticeList))
        }


        if (dataList.appActCateListOne?.isNotEmpty() == true) {
            list.add(HomeItemEntity(HomeItemEntity.TYPE_MODULAR_THREE, dataList.appActCateListOne))
        }

        dataList.data4?.let {
            list.add(HomeItemEntity(HomeItemEntity.TYPE_LIST, dataList.data4))
        }

        replaceData(list)
    }

    override fun convert(helper: BaseViewHolder, item: HomeItemEntity) {
        when (item.itemType) {
            HomeItemEntity.TYPE_ICON -> {
                (helper as IconViewHolder).bindData(item.obj)
            }
            HomeItemEntity.TYPE_NOTICE -> {
                (helper as NoticeViewHolder).bindData(item.obj)
            }
            HomeItemEntity.TYPE_MODULAR_THREE -> {
                // The holder is stored so setSeckillData can reach it. Every bind of this row also
                // asks the fragment to query seckill data again.
                modularThreeViewHolder = (helper as ModularThreeViewHolder)
                helper.bindData(item.obj)
                homeFragment.querySeckillData()
            }
            HomeItemEntity.TYPE_LIST -> {
                listViewHolder = helper as ListViewHolder
                helper.bindData(item.obj)
            }
        }
    }

    private fun getLayoutId(viewType: Int): Int {
        // A type that was never registered returns -404 as its layout id.
        return layouts!!.get(viewType, -404)
    }


    override fun addItemType(type: Int, layoutResId: Int) {
        if (layouts == null) {
            layouts = SparseArray()
        }
        layouts!!.put(type, layoutResId)
    }


    /**
     * This does nothing until a three-module row has been bound, because the holder reference is
     * still null.
     */
    fun setSeckillData(seckillBean: SeckillBean) {
        modularThreeViewHolder?.setSeckillData(seckillBean)
    }

    /**
     * Like setSeckillData, this reaches only the most recently bound list holder and does nothing
     * before one exists.
     */
    fun setTicketGoodsData(ticketGoodsBean: TicketGoodsBean,type: Int) {
        listViewHolder?.bindDataShop(ticketGoodsBean,type)
    }

}
