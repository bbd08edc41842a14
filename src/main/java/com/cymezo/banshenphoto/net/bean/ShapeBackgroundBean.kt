package com.cymezo.banshenphoto.net.bean

import java.io.Serializable

class ShapeBackgroundBean : Serializable {
    var name: String? = null
    var url: String = ""
}
