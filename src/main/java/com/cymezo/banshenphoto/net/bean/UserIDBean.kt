package com.cymezo.banshenphoto.net.bean

class UserIDBean : BaseCode() {
    var user_key: String = ""
    var user_id: String = ""
}
