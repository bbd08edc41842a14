package com.cymezo.banshenphoto.net.bean

/** Print request sent by the print web page as JSON. */
class PrintImageBean {
    var serialNumber: String? = null
    var name: String? = null
    var phone: String? = null
    var printNumber: Int = 0
}
