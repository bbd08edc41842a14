package com.cymezo.banshenphoto.ui.model

/**
 * Suspend wrapper that hands back whatever check returns for this serial number.
 */
internal suspend fun ShapeSaveViewModel.checkOrderCoroutine(serialNumber: String): Boolean {
    return check(serialNumber)
}
