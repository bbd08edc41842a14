/*
 * Sets the static instance in onCreate and registers CallBackManager for every activity's
 * lifecycle callbacks. The companion accessors all read that instance, so calling them before
 * onCreate throws UninitializedPropertyAccessException.
 */
package com.cymezo.banshenphoto

import android.app.Application
import android.content.Context
import com.cymezo.banshenphoto.util.CallBackManager
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class APP : Application() {

    /**
     * The WeChat API, registered with the app id on first use.
     */
    val wxApi: IWXAPI by lazy {
        // The same id is used both to create the API and to register the app.
        WXAPIFactory.createWXAPI(this, WX_APP_ID, true).also { it.registerApp(WX_APP_ID) }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        registerActivityLifecycleCallbacks(CallBackManager)
    }

    companion object {
        private const val WX_APP_ID = "YOUR_WECHAT_APP_ID"

        lateinit var instance: APP

        val wxApi: IWXAPI get() = instance.wxApi

        fun wxApi(): IWXAPI = instance.wxApi

        fun appContext(): Context = instance.applicationContext
    }
}
