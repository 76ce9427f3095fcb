/*
 * Holds a list of payment records, each a flat set of values kept as they arrive, on top of
 * BaseCodeGXBean; being a data class, equality and copy come from the result list alone.
 */
package com.mellelor.bean.community

/**
 * The result list is non-null, so an empty list is the only way to say there are no records.
 */
data class PayListBean(val result:List<Result>):BaseCodeGXBean(){

    /**
     * Amounts, counts and times such as money, property_month_num and start_time are all Strings,
     * so callers parse them; payment_bind_id and payment_paid_cycle are typed Any and need a type
     * check before use.
     */
    data class Result(
            val bind_id : String,
            val cashier_id : String,
            val check_time : String,
            val diy_content : String,
            val diy_type : String,
            val end_time : String,
            val floor_type_name : String,
            val house_size : String,
            val is_pay_bill : String,
            val money : String,
            val onwer_name : String,
            val onwer_phone : String,
            val order_id : String,
            val order_name : String,
            val order_type : String,
            val paid : String,
            val pay_time : String,
            val pay_type : String,
            val payment_bind_id : Any,
            val payment_paid_cycle : Any,
            val presented_property_month_num : String,
            val property_fee : String,
            val property_month_num : String,
            val remarks : String,
            val score_can_get : String,
            val score_can_pay : String,
            val score_can_use : String,
            val score_deducte : String,
            val score_percent : String,
            val score_used_count : String,
            val source_id : String,
            val start_time : String,
            val status : String,
            val third_id : String,
            val time : String,
            val to_name : String,
            val to_phone : String,
            val to_room : String,
            val uid : String,
            val village_id : String
    )
}
