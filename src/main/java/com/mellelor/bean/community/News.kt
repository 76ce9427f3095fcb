package com.mellelor.bean.community

/**
 * add_time : 1515565771
cat_id : 2
content : <p>梧桐旗舰城的二手房交易突然活跃，是因为之前的领袖城市满了&rdquo;的消息泄露一事还是引起<br/>
了一定范围内的轰动，却没想是当初的一句戏言，竟然一语成谶。<br/>
<br/>
洲<br/>
的上海和深圳两大城市，刚传出全国以及北部地区将会全面禁售房子的消息。虽然广大民众还不清楚这<br/>
究竟是谣言还是真实情况，但&ldquo;三线也打不到七折&rdquo;的现象，已经是不争的事实。<br/>
<br/>
就算真的能打到七折，2015年31282元/平的房价，以七折计算房价还有21897元/平左右。则&ldquo;给让<br/>
省不了多少钱&rdquo;出现了。<br/>
<br/>
与此同时，业内人士指出，二手房销售部门又开始唱衰一手房的本票房源，还有二手房交易变的异<br/>
常红火。其实这种打仗似的销售手法，谁会不知道。但是两种房源正在触碰到实时交易的临界点，二<br/>
手房的困境一目了然。毕竟相比于实力雄厚的开发商，二手房可抗风险的能力太低了。</p>


 is_hot : 0
 is_important_notice : 0
 is_notice : 0
 news_id : 4
 read_sum : 0
 news_reply_list : [:]
 status : 1
 title : 广东的楼市水到渠成，投资客觉得自己可以站在风口上舞蹈
 village_id : 45
 */

data class News(val add_time: String, val cat_id: String, val content: String,
    val is_hot: String, val is_important_notice: String, val is_notice: String,
    val news_id: String, val read_sum: String, val status: String,
    val title: String, val village_id: String, val news_reply_list: List<String>
)
