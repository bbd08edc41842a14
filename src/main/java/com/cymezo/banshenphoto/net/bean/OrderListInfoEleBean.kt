package com.cymezo.banshenphoto.net.bean

class OrderListInfoEleBean : BaseCode() {
    var order_list_final_ordered: List<InfoOrderEle>? = null
}
