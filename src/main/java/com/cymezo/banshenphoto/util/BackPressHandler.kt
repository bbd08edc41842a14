/*
 * Acts on CallBackManager.topActivity. With no screen it does nothing. A ComponentActivity
 * dispatches back so that its registered callbacks run first, and any other activity simply
 * finishes.
 */
package com.cymezo.banshenphoto.util

import androidx.activity.ComponentActivity

/**
 * Back for the screens that hand it over without calling super: the top screen's back dispatcher
 * runs (closing an open popup first), else the screen closes.
 */
class BackPressHandler private constructor() {

    fun handleBackPressed() {
        val top = CallBackManager.topActivity ?: return
        if (top is ComponentActivity) top.onBackPressedDispatcher.onBackPressed() else top.finish()
    }

    companion object {
        val instance by lazy { BackPressHandler() }
    }
}
