// Stand-in for LinkageRecyclerView (DefaultGroupedItem), written for this project.
package com.kunminx.linkage.bean;

public class DefaultGroupedItem extends BaseGroupedItem<DefaultGroupedItem.ItemInfo> {

    public DefaultGroupedItem(ItemInfo info) {
        super(info);
    }

    public static class ItemInfo extends BaseGroupedItem.ItemInfo {
        public ItemInfo(String title, String group) {
            super(title, group);
        }
    }
}
