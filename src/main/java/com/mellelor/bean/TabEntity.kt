package com.mellelor.bean

import com.flyco.tablayout.listener.CustomTabEntity

/** One tab of a CommonTabLayout: its title and its selected / unselected icons (0 = none). */
class TabEntity(val title: String, val selectedIcon: Int, val unSelectedIcon: Int) : CustomTabEntity {
    override fun getTabTitle() = title
    override fun getTabSelectedIcon() = selectedIcon
    override fun getTabUnselectedIcon() = unSelectedIcon
}
