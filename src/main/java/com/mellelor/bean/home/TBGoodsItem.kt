/*
 * Models a grouped-list row that is either a header or an item whose ItemInfo carries title,
 * group, content, image URL and optional cost.
 */
package com.mellelor.bean.home

import com.kunminx.linkage.bean.BaseGroupedItem

class TBGoodsItem(isHeader: Boolean, header: String) : BaseGroupedItem<TBGoodsItem.ItemInfo>(isHeader, header) {
    class ItemInfo : BaseGroupedItem.ItemInfo {
        var imgUrl: String = ""
        var cost: String? = null
        var content: String?

        constructor(title: String?, group: String?, content: String?) : super(title, group) {
            this.content = content
            this.imgUrl = ""
        }

        /**
         * Runs the three-argument constructor first, which sets imgUrl to empty, then replaces it
         * with the given value.
         */
        constructor(
            title: String?,
            group: String?,
            content: String?,
            imgUrl: String
        ) : this(title, group, content) {
            this.imgUrl = imgUrl
        }

        /**
         * Builds on the four-argument chain; the shorter constructors leave cost null.
         */
        constructor(
            title: String?,
            group: String?,
            content: String?,
            imgUrl: String,
            cost: String?
        ) : this(title, group, content, imgUrl) {
            this.cost = cost
        }
    }
}
