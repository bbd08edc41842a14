package com.cymezo.banshenphoto.net.bean

import java.io.Serializable

class RpShapeImage : BaseCode(), Serializable {
    var result: Result? = null

    class Result : Serializable {
        var key: String = ""
        var posePic: String = ""
    }
}
