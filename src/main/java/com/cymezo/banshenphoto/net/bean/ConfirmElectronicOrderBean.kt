package com.cymezo.banshenphoto.net.bean

class ConfirmElectronicOrderBean : BaseCode() {
    var order_id: String = ""
}
