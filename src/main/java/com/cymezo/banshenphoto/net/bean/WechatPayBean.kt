package com.cymezo.banshenphoto.net.bean

class WechatPayBean : BaseCode() {
    var result: Result? = null

    class Result {
        var appid: String? = null
        var partnerid: String? = null
        var prepayid: String? = null
        var noncestr: String? = null
        var sign: String? = null
        var timestamp: String? = null
    }
}
