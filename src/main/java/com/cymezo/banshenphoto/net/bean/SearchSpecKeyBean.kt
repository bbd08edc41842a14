package com.cymezo.banshenphoto.net.bean

class SearchSpecKeyBean : BaseCode() {
    var result: List<SpecInfoBean>? = null
}
