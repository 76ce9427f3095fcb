/*
 * Wraps one RepairDetailData record as the result of a BaseCodeGXBean.
 */
package com.mellelor.bean.community

data class RepairDetailBean(val result: RepairDetailData): BaseCodeGXBean()
