package com.cymezo.banshenphoto.net.bean

class ProblemBean : BaseCode() {
    var result: List<Problem>? = null

    class Problem {
        var title: String? = null
        var content: String? = null
    }
}
