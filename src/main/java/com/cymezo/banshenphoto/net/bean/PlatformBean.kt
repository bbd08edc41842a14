package com.cymezo.banshenphoto.net.bean

class PlatformBean : BaseCode() {
    var image_key: String? = null
    var image_url: String? = null
    var spec_name: String? = null
    var unit_per_printing: Int = 0
}
