/*
 * Finishes every tracked screen first, then launches the splash from the application context.
 */
package com.cymezo.banshenphoto.util

import android.content.Intent
import com.cymezo.banshenphoto.APP
import com.cymezo.banshenphoto.ui.activity.WelcomeActivity

/**
 * After the account is deleted: closes every screen and starts the app afresh at the splash,
 * which asks for consent and a new user key again.
 */
object AccountHelper {
    val instance get() = this

    fun onAccountDeleted() {
        CallBackManager.notifyLowerDuplicationCallBacks()
        // Starting an activity from the application context requires NEW_TASK; CLEAR_TASK empties
        // the task so the splash becomes its only screen.
        APP.instance.startActivity(
            Intent(APP.instance, WelcomeActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }
}
