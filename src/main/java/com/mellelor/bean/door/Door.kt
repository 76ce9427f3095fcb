package com.mellelor.bean.door

/**
 * A door the user may open; status 1 = online, anything else = under maintenance.
 */
class Door(val door_name: String, val status: Int)
