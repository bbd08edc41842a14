package com.cymezo.banshenphoto.net.bean

class ManufactureDoneRequestBean {
    var img_key: String = ""
    var original_key: String = ""
    var spec_id: Int = 0
}
