package com.cymezo.banshenphoto.net.bean

class RpShapeModels : BaseCode() {
    var result: List<ShapeModelBean>? = null
}
