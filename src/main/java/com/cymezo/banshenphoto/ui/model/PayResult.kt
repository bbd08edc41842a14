/*
 * A null map or a missing key leaves resultStatus null.
 */
package com.cymezo.banshenphoto.ui.model

/**
 * The answer of Alipay's `PayTask.payV2`: [resultStatus] "9000" means paid.
 */
class PayResult(rawResult: Map<String, String>?) {
    val resultStatus: String? = rawResult?.get("resultStatus")
}
