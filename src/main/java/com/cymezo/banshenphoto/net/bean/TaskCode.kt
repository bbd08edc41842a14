package com.cymezo.banshenphoto.net.bean

class TaskCode : BaseCode() {
    /** File to download. */
    var url: String? = null
}
