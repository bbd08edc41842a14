package com.cymezo.banshenphoto.net.bean

class SpecInfoBean {
    var photo_params: PhotoParams? = null
}
