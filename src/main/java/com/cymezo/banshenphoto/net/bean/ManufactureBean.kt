package com.cymezo.banshenphoto.net.bean

import java.io.Serializable

class ManufactureBean : BaseCode(), Serializable {
    var result: List<Item>? = null
    var dress_up_message: String? = null
    /** Base64 data for the local beauty renderer. */
    var beauty_intermediate_result: String? = null

    class Item : Serializable {
        var key: String? = null
        var image_url: String? = null
    }
}
