package com.cymezo.banshenphoto.net.bean

class OrderInfoEleBean : BaseCode() {
    var result: InfoOrderEle? = null
}
