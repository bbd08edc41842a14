package com.cymezo.banshenphoto.net.bean

class RqShapeImage {
    var key: String = ""
    var specId: Int = 0
}
