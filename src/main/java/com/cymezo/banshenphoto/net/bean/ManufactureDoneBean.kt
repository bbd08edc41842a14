package com.cymezo.banshenphoto.net.bean

class ManufactureDoneBean : BaseCode() {
    var result: Result? = null

    class Result {
        var serial_number: String = ""
        var url: List<String>? = null
        var url_print: List<String>? = null
        var fee: Int? = null
    }
}
