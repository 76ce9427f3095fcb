/*
 * Wraps one SecondListBean.Data item as the data of a BaseBean subclass.
 */
package com.mellelor.bean.find

import com.xiao.library.bean.BaseBean

class SecondDetailBean(val data: SecondListBean.Data) : BaseBean()
