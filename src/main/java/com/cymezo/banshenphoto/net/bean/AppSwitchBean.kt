package com.cymezo.banshenphoto.net.bean

/** Server switches; prices are in cents. */
class AppSwitchBean : BaseCode() {
    var ele_price: Int = 0
    var cut_price: Int = 0
    var change_background_price: Int = 0
    var change_bg_and_cut_price: Int = 0
    var multiple_background_price: Int = 0
    var change_clothe_price: Int = 0
    var change_clothe_multi_background_price: Int = 0
    var change_clothe_print_price: Int = 0
    var half_body_price: Int = 0
    var half_body_multi_background_price: Int = 0
    var change_clothe_intensive_beauty_multi_background_price: Int = 0
    var change_clothe_multi_background_original_price: Int = 0
    var multi_background_origina_price: Int = 0
    var print_platform_id: String = ""
    var default_beauty_level: Int = 0
    var server_beauty_version: Int = 0
    var have_pay: Boolean = false
    var privacy_agreements_version: Int = 0
}
