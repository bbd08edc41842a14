package com.cymezo.banshenphoto.net.bean

class HomeHotSpecBean : BaseCode() {
    var result: List<Result>? = null

    class Result {
        var photo_params: PhotoParams? = null
    }
}
