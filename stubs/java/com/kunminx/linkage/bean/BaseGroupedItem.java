// Stand-in for LinkageRecyclerView (BaseGroupedItem), written for this project.
package com.kunminx.linkage.bean;

/** One row of the secondary list: a group header (isHeader, header) or an item (info). */
public abstract class BaseGroupedItem<T extends BaseGroupedItem.ItemInfo> {

    public boolean isHeader;
    public String header;
    public T info;

    public BaseGroupedItem(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public BaseGroupedItem(T info) {
        this.info = info;
    }

    public static class ItemInfo {
        private final String title;
        private final String group;

        public ItemInfo(String title, String group) {
            this.title = title;
            this.group = group;
        }

        public String getTitle() {
            return title;
        }

        /** The header text of the group this item belongs to. */
        public String getGroup() {
            return group;
        }
    }
}
