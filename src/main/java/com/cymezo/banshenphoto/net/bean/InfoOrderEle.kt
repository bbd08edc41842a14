package com.cymezo.banshenphoto.net.bean

import java.io.Serializable

/** One electronic photo order. */
class InfoOrderEle : Serializable {
    var order_id: String = ""
    var spec_name: String? = null
    var px_size: List<String> = emptyList()
    var mm_size: List<String> = emptyList()
    /** Price in cents. */
    var fee: Int = 0
    /** true once paid. */
    var order_state: Boolean = false
    var is_print: Boolean = false
    var ppi: String = ""
    /** Seconds since the epoch. */
    var create_time: Long = 0
    var serial_number: String = ""
    var back_number: Int = 0
    var extraction_code: String? = null
    var url: List<String> = emptyList()
    var url_print: List<String>? = null
    var url_extra: List<UrlExtra>? = null
    var spec_add_params: SpecAddParams? = null
    var composition: Composition? = null

    class UrlExtra : Serializable {
        /** "extra_photo" or "high_definition". */
        var type: String? = null
        var urls: List<String>? = null
    }

    class SpecAddParams : Serializable {
        var background_img: List<ShapeBackgroundBean>? = null
        var background_color: List<SpecColorBean>? = null
    }

    class Composition : Serializable {
        var additional_composition: List<AdditionalComposition>? = null
    }

    class AdditionalComposition : Serializable {
        var exp: String? = null
        var price: Int = 0
    }
}
