package com.cymezo.banshenphoto.net.bean

class MultiUpOriginalBean : BaseCode() {
    /** One upload slot per requested photo. */
    var result: List<UpOriginalBean>? = null
}
