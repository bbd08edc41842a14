package com.cymezo.banshenphoto.net.bean

import java.io.Serializable

/** Gradient background colour; colours are RGB ints (0xFFFFFF = white). */
class SpecColorBean : Serializable {
    var color_name: String? = null
    var start_color: Int? = null
    var enc_color: Int? = null
}
