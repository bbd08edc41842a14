package com.cymezo.banshenphoto.net.bean

class RqShapeSerialNumber {
    var specId: Int = 0
    var key: String = ""
    var backNumber: Int = 0
    var extraPhotoKey: List<ExtraPhotoKey> = emptyList()

    class ExtraPhotoKey {
        var specId: Int = 0
    }
}
