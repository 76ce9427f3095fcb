/*
 * Response bean that adds a single result string to BaseCodeGXBean.
 */
package com.mellelor.bean.community

class PropertyFeePay(result: String) : BaseCodeGXBean() {
    val result = result
}
