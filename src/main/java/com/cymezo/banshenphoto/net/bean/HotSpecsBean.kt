package com.cymezo.banshenphoto.net.bean

class HotSpecsBean : BaseCode() {
    var result: List<String>? = null
}
