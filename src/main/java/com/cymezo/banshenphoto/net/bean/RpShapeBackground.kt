package com.cymezo.banshenphoto.net.bean

class RpShapeBackground : BaseCode() {
    var result: List<ShapeBackgroundBean>? = null
}
