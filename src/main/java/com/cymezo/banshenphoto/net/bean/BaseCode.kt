package com.cymezo.banshenphoto.net.bean

import java.io.Serializable

/** Common response envelope: code 200 on success, otherwise error holds the server's message. */
open class BaseCode : Serializable {
    var code: Int = 0
    var error: String? = null
}
