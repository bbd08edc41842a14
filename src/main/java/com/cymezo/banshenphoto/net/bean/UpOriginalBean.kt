package com.cymezo.banshenphoto.net.bean

/** Upload slot: url is the PUT target, key names the uploaded file in later requests. */
class UpOriginalBean : BaseCode() {
    var key: String = ""
    var url: String = ""
}
