package com.cymezo.banshenphoto.net.bean

import java.io.Serializable

class SearchSpecIdBean : BaseCode(), Serializable {
    var result: Result? = null

    class Result : Serializable {
        var photo_params: PhotoParams? = null
        var face_params: MutableList<String>? = null
    }
}
