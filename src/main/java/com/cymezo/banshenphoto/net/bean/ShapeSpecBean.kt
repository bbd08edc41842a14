package com.cymezo.banshenphoto.net.bean

import java.io.Serializable

class ShapeSpecBean : Serializable {
    var name: String? = null
    var specId: Int = 0
    var pxSize: List<String> = emptyList()
    var mmSize: List<String> = emptyList()
}
