package com.cymezo.banshenphoto.net.bean

import java.io.Serializable

class ClothesBean : BaseCode() {
    var data: List<ClothesData>? = null

    class ClothesData {
        var group_name: String? = null
        var value: List<ValueData>? = null
    }

    class ValueData : Serializable {
        var clothes_key: String? = null
        var url: String? = null
    }
}
