/*
 * Two suspend wrappers that pass an order or serial number to check on SaveViewModel or
 * ShapeSaveViewModel and return its Boolean unchanged.
 */
package com.cymezo.banshenphoto.ui.model

internal class CheckOrderCoroutine(
        private val model: SaveViewModel,
        private val orderNo: String
) {

    suspend fun invoke(): Boolean {
        return model.check(orderNo)
    }
}

internal suspend fun ShapeSaveViewModel.checkOrderCoroutine(serialNumber: String): Boolean {
    return check(serialNumber)
}
