/*
 * All settings live in a companion object. Three properties read and write through CacheStore on
 * every access. The prices, the platform id and the switches are plain fields that start at 0,
 * empty or false in every process. instance and config both return the companion itself.
 */
package com.cymezo.banshenphoto.base

import com.braviro.Beauty
import com.cymezo.banshenphoto.util.CacheStore

/**
 * The app's settings from the server's switches. The user's key and id and the agreed privacy
 * version are kept in [CacheStore], so they outlive the process; the prices are fetched at each start.
 */
class AppConfig {
    companion object {
        val instance get() = this
        val config get() = this

        var userKey: String
            get() = CacheStore.getString("user_key")
            set(value) = CacheStore.putString("user_key", value)
        var userId: String
            get() = CacheStore.getString("user_id")
            set(value) = CacheStore.putString("user_id", value)
        /**
         * -1 is passed to getInt together with the key, for the case where no version has been
         * stored.
         */
        var privacyAgreementsVersion: Int
            get() = CacheStore.getInt("privacy_agreements_version", -1)
            set(value) = CacheStore.putInt("privacy_agreements_version", value)

        var printPlatformId: String = ""
        var elePrice: Int = 0
        var cutPrice: Int = 0
        var changeBackgroundPrice: Int = 0
        var changeBgAndCutPrice: Int = 0
        var multipleBackgroundPrice: Int = 0
        var changeClothPrice: Int = 0
        var changeClothMultiBackgroundPrice: Int = 0
        var clothPrintPrice: Int = 0
        var halfBodyPrice: Int = 0
        var halfBodyMultiBackgroundPrice: Int = 0
        var intensiveBeautyMultiBackgroundPrice: Int = 0
        var clothMultiBackgroundOriginalPrice: Int = 0
        var multiBackgroundOriginalPrice: Int = 0
        /**
         * Compared with Beauty.BeautyVersion() in isBeautyUpdateNeeded, and stays 0 until it is
         * set.
         */
        var serverBeautyVersion: Int = 0
        var fairLevel: Int = 0
        var havePay: Boolean = false
        /** The server beautifies when its renderer is newer than the one in the app (com.braviro.Beauty). */
        val isBeautyUpdateNeeded: Boolean get() = serverBeautyVersion > Beauty.BeautyVersion()
    }
}
