/*
 * Holds one Result with MyVillageLists entries and a vacancy list typed only as Any.
 */
package com.mellelor.bean.community

data class HouseListBean(
    val result: Result
) : BaseCodeGXBean() {

    inner class Result(
        val my_village_lists: List<MyVillageLists>,
        val my_village_vacancy: List<Any>
    )
}
