package com.cymezo.banshenphoto.net.bean

class PhoneNumberBean : BaseCode() {
    var phone_number: String? = null
}
