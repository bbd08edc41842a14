package com.cymezo.banshenphoto.net.bean

class OrderStateEleBean : BaseCode() {
    /** true once the order is paid. */
    var order_state: Boolean = false
}
