package com.cymezo.banshenphoto.net.bean

class RpShapeSpec : BaseCode() {
    var result: List<ShapeSpecBean>? = null
}
