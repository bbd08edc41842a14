package com.cymezo.banshenphoto.ui.model

private class CheckOrderCoroutine(
        private val model: SaveViewModel,
        private val orderNo: String
) {

    /**
     * Returns whatever model.check gives for the order number fixed at construction.
     */
    suspend fun invoke(): Boolean {
        return model.check(orderNo)
    }
}
