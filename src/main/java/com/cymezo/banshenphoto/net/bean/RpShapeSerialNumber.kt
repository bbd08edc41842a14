package com.cymezo.banshenphoto.net.bean

class RpShapeSerialNumber : BaseCode() {
    var result: Result? = null

    class Result {
        var serialNumber: String = ""
        var url: List<String>? = null
        var urlExtra: List<UrlExtra>? = null
    }

    class UrlExtra {
        var url: List<String>? = null
    }
}
