/*
 * Response wrapper whose data groups Miaosha and Shop lists with their URLs and the start and end
 * time strings.
 */
package com.mellelor.bean.home

import com.xiao.library.bean.BaseBean

data class SeckillBean(val data: Data) : BaseBean(){
	/**
	 * Declared inner, so a Data instance can only be built from an existing SeckillBean instance.
	 */
	inner class Data(
			val miaosha_cat_url: String,
			val miaosha_list: List<Miaosha>,
			val shop_cat_url: String,
			val shop_list:List<Shop>,
			val miaosha_start_time: String,
			val miaosha_end_time: String
	)
}
