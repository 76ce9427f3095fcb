// Stand-in for BottomNavigationViewEx, written for this project.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/** A material BottomNavigationView with switches for its animations and selection by item index. */
public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The selection animation is the growth of the selected label. Without it, active and inactive
     * labels share one text appearance (the inactive one, or a 12sp caption when none is set).
     */
    public void enableAnimation(boolean enable) {
        if (!enable) {
            int appearance = getItemTextAppearanceInactive() != 0
                    ? getItemTextAppearanceInactive() : android.R.style.TextAppearance_Material_Caption;
            setItemTextAppearanceInactive(appearance);
            setItemTextAppearanceActive(appearance);
        }
    }

    /** Whether the selected item moves sideways (the items shift) when the labels show only on selection. */
    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    /** In shifting mode only the selected item shows its label; otherwise every label shows. */
    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LABEL_VISIBILITY_SELECTED : LABEL_VISIBILITY_LABELED);
    }

    /** The index of the selected menu item, or -1. */
    public int getCurrentItem() {
        Menu menu = getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == getSelectedItemId()) {
                return i;
            }
        }
        return -1;
    }

    /** Selects the menu item at index, as a tap on it would (the selection listener is told). */
    public void setCurrentItem(int index) {
        setSelectedItemId(getMenu().getItem(index).getItemId());
    }
}
