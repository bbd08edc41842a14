/*
 * Reports whether the device has a network, using the platform API that fits the running Android
 * version.
 */
package com.cymezo.banshenphoto.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

object NetworkUtils {
    /**
     * Network is connected or not.
     */
    fun isNetworkConnected(context: Context): Boolean {
        val connectivityManager = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var hasInternet = false
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Before Android 10 the active network's connected state decides the result; with no
            // active network the result is false.
            hasInternet = connectivityManager.activeNetworkInfo?.isConnected ?: false
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val networks = connectivityManager.allNetworks
            if (networks.isNotEmpty()) {
                // From Android 10 on, any network with the internet capability is enough; an empty
                // list leaves the result false.
                networks.forEach {
                    val capabilities =
                        connectivityManager.getNetworkCapabilities(it)
                    if (capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true) {
                        hasInternet = true
                    }
                }
            }
        }
        return hasInternet
    }
}
