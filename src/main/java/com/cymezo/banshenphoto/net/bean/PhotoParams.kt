package com.cymezo.banshenphoto.net.bean

import java.io.Serializable

class PhotoParams : Serializable {
    var spec_id: Int = 0
    var spec_name: String? = null
    var px_size: List<String>? = null
    var mm_size: List<String>? = null
    var background_color: List<SpecColorBean>? = null
    /** [min, max] in bytes. */
    var file_size: List<String?>? = null
    var is_print: Boolean? = null
    var format: String? = null
    var ppi: String? = null
    var icon_url: String? = null
}
