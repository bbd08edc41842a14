package com.cymezo.banshenphoto.net.bean

class AliPayBean : BaseCode() {
    /** Order string handed to the Alipay SDK. */
    var result: String = ""
}
