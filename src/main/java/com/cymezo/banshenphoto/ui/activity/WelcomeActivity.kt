/*
 * Runs the splash screen: it gates startup on privacy consent, loads the user's key and id and the
 * server's prices and switches into AppConfig, then opens MainActivity. init records the start
 * time and either shows the privacy dialog or launches initAppConfig in a coroutine, and the
 * dialog's confirm callback launches initAppConfig as well. initAppConfig retries every 800 ms
 * until both requests succeed, then either shows the dialog again for a newer privacy version or
 * calls startMainActivity. startMainActivity keeps the splash up for a minimum time and waits
 * until the activity is resumed before navigating.
 */
package com.cymezo.banshenphoto.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.api.ApiClient
import com.cymezo.banshenphoto.base.AppConfig
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.net.bean.AppSwitchBean
import com.cymezo.banshenphoto.ui.dialog.PrivacyDialog
import com.cymezo.banshenphoto.util.CacheUtil
import com.cymezo.banshenphoto.util.launchInLifecycleScope
import com.umeng.commonsdk.UMConfigure
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlin.math.max

class WelcomeActivity : BaseActivity() {
    /**
     * Wall-clock millis set in init, from which startMainActivity measures how long the splash has
     * been shown.
     */
    private var startTime: Long = 0


    /**
     * 获取userKey与userId, 在一段时间后重新获取appconfig
     */
    private suspend fun initAppConfig() {
        if (AppConfig.userKey.isBlank()) {
            try {
                val userIdBean = ApiClient.getHttpService().getUserKey()
                AppConfig.userKey = userIdBean.user_key
                AppConfig.userId = userIdBean.user_id

            } catch (e: Exception) {
                Log.e(TAG, "getUSerId: ", e)

                // A failed key request is retried after 800 ms by a recursive call, with no limit,
                // until it succeeds.
                delay(800)
                initAppConfig()
                // The recursive call has already run the rest of the setup, so returning here
                // stops the switch request and the navigation from running a second time.
                return
            }
        }
        var appSwitchBean: AppSwitchBean? = null
        try {
            appSwitchBean = ApiClient.getHttpService().getAppSwitch()
        } catch (e: Exception) {
            Log.e(TAG, "initAppConfig: ", e)
        }
        if (appSwitchBean != null) {
            AppConfig.elePrice = appSwitchBean.ele_price
            AppConfig.cutPrice = appSwitchBean.cut_price
            AppConfig.changeBackgroundPrice = appSwitchBean.change_background_price
            AppConfig.changeBgAndCutPrice = appSwitchBean.change_bg_and_cut_price
            AppConfig.printPlatformId = appSwitchBean.print_platform_id
            AppConfig.multipleBackgroundPrice = appSwitchBean.multiple_background_price
            AppConfig.changeClothPrice = appSwitchBean.change_clothe_price
            AppConfig.changeClothMultiBackgroundPrice = appSwitchBean.change_clothe_multi_background_price
            AppConfig.clothPrintPrice = appSwitchBean.change_clothe_print_price
            AppConfig.fairLevel = appSwitchBean.default_beauty_level
            AppConfig.serverBeautyVersion = appSwitchBean.server_beauty_version
            AppConfig.halfBodyPrice = appSwitchBean.half_body_price
            AppConfig.halfBodyMultiBackgroundPrice = appSwitchBean.half_body_multi_background_price
            AppConfig.intensiveBeautyMultiBackgroundPrice = appSwitchBean.change_clothe_intensive_beauty_multi_background_price
            AppConfig.clothMultiBackgroundOriginalPrice = appSwitchBean.change_clothe_multi_background_original_price
            AppConfig.multiBackgroundOriginalPrice = appSwitchBean.multi_background_origina_price
            AppConfig.havePay = appSwitchBean.have_pay
            // -1 means no version is stored yet, so the server's version is adopted and a
            // first-time user who has just agreed is not asked again.
            if (AppConfig.privacyAgreementsVersion == -1) {
                AppConfig.privacyAgreementsVersion = appSwitchBean.privacy_agreements_version
            }
            // Only a stored version lower than the server's shows the dialog again, in update
            // mode, carrying the server's version.
            if (AppConfig.privacyAgreementsVersion < appSwitchBean.privacy_agreements_version) {
                showPrivacyDialog(appSwitchBean.privacy_agreements_version, true)
            } else {
                startMainActivity()
            }

        } else {
            // Retrying the whole function skips the key request, since userKey is now set.
            delay(800)
            initAppConfig()
        }
    }

    /**
     * 初始化umeng sdk
     */
    private fun initSdk() {
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "banshenphotoHuawei", UMConfigure.DEVICE_TYPE_PHONE, null)
    }

    private fun showPrivacyDialog(server_privacy_agreements_version: Int = -1, update: Boolean = false) {
        val privacyDialog = PrivacyDialog(this)
        privacyDialog.title = if (update) "隐私协议更新通知" else "温馨提示"
        // Update mode stores the accepted version, and first-run mode stores the agree flag.
        // Either way initAppConfig then runs again and, with the versions now equal, reaches
        // startMainActivity.
        privacyDialog.confirm = {
            if (update) {
                AppConfig.privacyAgreementsVersion = server_privacy_agreements_version
            } else {
                CacheUtil.putBoolean("agree_privacy", true)
            }
            launchInLifecycleScope {
                initAppConfig()
            }
        }
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(privacyDialog)
            .show()
    }

    private fun startMainActivity(): Job =
        launchInLifecycleScope {
            initSdk()
            // Waits out the rest of 4000 ms since startTime, plus 800 ms. After 1500 ms elapsed
            // that is 2500 + 800 = 3300 ms; after 5000 ms it is 0 + 800 = 800 ms.
            delay(
                max(4000 - (System.currentTimeMillis() - startTime), 0L) +
                        800
            )
            // Polls once a second, so MainActivity is started only while this activity is in the
            // foreground.
            while (lifecycle.currentState != Lifecycle.State.RESUMED) {
                delay(1000)
            }
            startActivity(Intent(this@WelcomeActivity, MainActivity::class.java))
            finish()
        }

    override fun contentView(): Int = R.layout.activity_welcome


    override fun initView() {
    }

    override fun init(savedInstanceState: Bundle?) {
        startTime = System.currentTimeMillis()
        supportActionBar?.setHideOnContentScrollEnabled(false)
        supportActionBar?.setDisplayShowHomeEnabled(false)

        // The cached flag decides whether consent is needed first; a returning user goes straight
        // to loading the config.
        val agreePrivacy: Boolean = CacheUtil.getBoolean("agree_privacy")

        if (!agreePrivacy) {
            showPrivacyDialog()
        } else {
            launchInLifecycleScope {
                initAppConfig()
            }
        }

    }

    companion object {
        private const val TAG = "WelcomeActivity"
    }

}
