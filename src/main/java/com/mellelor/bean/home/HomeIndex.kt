package com.mellelor.bean.home

/**
 * EventBus event asking the main screen to switch its bottom tab: code 0 (or 100012) switches to
 * the tab at index.
 */
class HomeIndex {
    var code: Int = 0
    var index: Int = 0
}
