/*
 * Holds a worker's wid, phone and name as strings that start out empty.
 */
package com.mellelor.bean.community

class worker {
    var wid:String = ""
    var phone:String = ""
    var name:String = ""
}
