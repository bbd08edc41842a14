package com.cymezo.banshenphoto.net.bean

class ShapeModelBean {
    var groupName: String? = null
    var value: List<GroundValue>? = null

    class GroundValue {
        var modelUrl: String = ""
        var contourUrl: String? = null
    }
}
