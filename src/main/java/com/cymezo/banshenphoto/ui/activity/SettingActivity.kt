/*
 * Runs the settings screen: one click handler serves every row and picks its action by comparing
 * the clicked view with each row, looked up again with findViewById. Login state lives in
 * PayHelper.lastPayResult and counts as logged in only when it equals "Login"; it is mirrored into
 * the CacheStore boolean under the same key. The login dialog sends a WeChat auth request, and the
 * WxAuthHolder observer marks the user logged in once a result with a code arrives. Account
 * deletion shows a loading indicator and then calls the server from a lifecycleScope coroutine,
 * where deleteAccount dismisses the indicator on every path.
 */
package com.cymezo.banshenphoto.ui.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.cymezo.banshenphoto.APP
import com.cymezo.banshenphoto.BuildConfig
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.api.ApiClient
import com.cymezo.banshenphoto.base.AppConfig
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.base.WxAuthHolder
import com.cymezo.banshenphoto.ui.dialog.LoginDialog
import com.cymezo.banshenphoto.util.AccountHelper
import com.cymezo.banshenphoto.util.CacheStore
import com.cymezo.banshenphoto.util.PayHelper
import com.cymezo.banshenphoto.util.ShareUtil
import com.cymezo.banshenphoto.util.ToastUtil
import com.cymezo.banshenphoto.util.copyToClipboard
import com.cymezo.banshenphoto.util.startActivityWithFinish
import com.lxj.xpopup.XPopup
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.coroutines.launch

class SettingActivity : BaseActivity(), View.OnClickListener {
    companion object {
        private const val TAG = "SettingActivity"
    }

    override fun init(savedInstanceState: Bundle?) {

    }

    /**
     * Every id looked up here must exist in the activity_setting layout, or the call on the
     * missing view throws; onClick matches the same ids again.
     */
    override fun initEvent() {
        findViewById<RelativeLayout>(R.id.layoutCopyId).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.layoutInformation).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.layoutScore).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.layoutRecommend).setOnClickListener(this)
        findViewById<TextView>(R.id.tvPrivacyAgreement).setOnClickListener(this)
        findViewById<TextView>(R.id.tvUserAgreement).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.layoutDeleteAccount).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.llPerson).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.ll_other).setOnClickListener(this)
        findViewById<TextView>(R.id.txtLogin).setOnClickListener(this)

        // The button label follows the stored state: "退出" (log out) when logged in, otherwise
        // "账户登录" (account login).
        if (PayHelper.lastPayResult == "Login") {
            findViewById<TextView>(R.id.txtLogin).text = "退出"
        }else{
            findViewById<TextView>(R.id.txtLogin).text = "账户登录"
        }

        // A result whose code is null leaves the login state and the label unchanged.
        WxAuthHolder.instance.observe(this) {
            if (it.code != null) {
                PayHelper.lastPayResult ="Login"
                CacheStore.instance.saveBoolean("Login",true)

                if (PayHelper.lastPayResult == "Login") {
                    findViewById<TextView>(R.id.txtLogin).text = "退出"
                }else{
                    findViewById<TextView>(R.id.txtLogin).text = "账户登录"
                }

            }
        }

    }

    override fun contentView(): Int {
        return R.layout.activity_setting
    }

    /**
     * Branches are tried in order and the first view equal to v wins; a click on a view with no
     * branch does nothing.
     */
    override fun onClick(v: View) {
        when (v) {
            findViewById<TextView>(R.id.txtLogin) -> {
                // Logging out only clears the in-memory flag, the cached boolean and the label; no
                // server call is made.
                if (PayHelper.lastPayResult == "Login") {
                    PayHelper.lastPayResult =null
                    CacheStore.instance.saveBoolean("Login",false)
                    findViewById<TextView>(R.id.txtLogin).text = "账户登录"
                } else {
                    val loginDialog = LoginDialog(this)

                    // This runs only from the dialog's OK action and just sends the auth request;
                    // the login state changes later, in the WxAuthHolder observer set up in
                    // initEvent, not here.
                    loginDialog.onOK = {
                    // minimum WeChat API level required for the auth request
                    if (APP.instance.wxApi.isWXAppInstalled && APP.instance.wxApi.wxAppSupportAPI > Build.TIMELINE_SUPPORTED_SDK_INT) {
                    val req = SendAuth.Req()
                    req.transaction = "login"
                    req.state = "login_wechat"
                    req.scope = "snsapi_userinfo"
                    APP.instance.wxApi.sendReq(req)
                } else {
                    ToastUtil.instance.showShort("未安装微信或版本过低")
                }
                    }


                    // The dialog cannot be dismissed by touching outside it and is destroyed on
                    // dismiss, so each click builds a new LoginDialog.
                    XPopup.Builder(this)
                        .dismissOnTouchOutside(false)
                        .isDestroyOnDismiss(true)
                        .asCustom(loginDialog).show()


                }
            }

            findViewById<RelativeLayout>(R.id.layoutCopyId) -> {
                copyToClipboard(this, "用户ID", AppConfig.config.userId)
                ToastUtil.instance.showShort("复制成功~")
            }

            findViewById<RelativeLayout>(R.id.layoutInformation) -> {
                startActivityWithFinish(WebViewActivity::class.java) {
                    it.putExtra("url", "https://id-photo-verify.example/vendor/")
                }
            }

            findViewById<RelativeLayout>(R.id.layoutRecommend) -> {
                // Sharing only checks that WeChat is installed, with no API-level check as login
                // has.
                if (APP.instance.wxApi.isWXAppInstalled) {
                    ShareUtil.instance.shareApp(this)
                } else {
                    ToastUtil.instance.showShort("未安装微信")
                }
            }

            // BuildConfig.CHANNEL picks the page: "yyb" and "huawei" each get their own key and
            // every other channel gets a third; the "title" and "show" extras are passed as well.
            findViewById<TextView>(R.id.tvPrivacyAgreement) -> {
                startActivityWithFinish(WebViewActivity::class.java) {
                    it.putExtra(
                        "url",
                        if (BuildConfig.CHANNEL == "yyb") {
                            "https://operating.applet.example/agreement.html?mark=883da09dd4b97832f82af48ca&key=halfbody-photo-vendor-one"
                        } else if (BuildConfig.CHANNEL == "huawei") {
                            "https://operating.applet.example/agreement.html?mark=883da09dd4b97832f82af48ca&key=halfbody-id-photo-vendor-one"
                        } else {
                            "https://operating.applet.example/agreement.html?mark=883da09dd4b97832f82af48ca&key=halfbody-id-photo-vendor-two"
                        }
                    )
                    it.putExtra(
                        "title", "撤回"
                    )
                    it.putExtra(
                        "show", true
                    )
                }
            }

            // Only the "huawei" channel gets its own page; every other channel shares the second
            // URL.
            findViewById<TextView>(R.id.tvUserAgreement) -> {
                startActivityWithFinish(WebViewActivity::class.java) {
                    it.putExtra(
                        "url",
                        if (BuildConfig.CHANNEL == "huawei") {
                            "https://operating.applet.example/agreement.html?mark=0cde1b3ac48369c1cec36ecc6&key=halfbody-id-photo-vendor-two"
                        } else {
                            "https://operating.applet-us.example/agreement.html?mark=0cde1b3ac48369c1cec36ecc6&key=halfbody-id-photo-vendor-one-short"
                        }

                    )
                }
            }

            // showLoading runs only after the user confirms; deleteAccount dismisses it on
            // success, on a server failure and on an exception alike.
            findViewById<RelativeLayout>(R.id.layoutDeleteAccount) -> {
                showConfirmDialog {
                    showLoading()
                    lifecycleScope.launch {
                        deleteAccount()
                    }
                }
            }

            // The URL embeds AppConfig.config.userKey as read at click time, and "show" is set to
            // true.
            findViewById<RelativeLayout>(R.id.llPerson) -> {
                startActivityWithFinish(WebViewActivity::class.java) {
                    it.putExtra(
                        "url", "https://operating.applet.example/personal/?type=yjy&User-Key=" + AppConfig.config.userKey + "&App-Key=YOUR_APP_KEY"
                    ).putExtra(
                        "show", true
                    )
                }
            }

            findViewById<RelativeLayout>(R.id.ll_other) -> {
                startActivityWithFinish(WebViewActivity::class.java) {
                    it.putExtra(
                        "url",
                        "https://operating.applet.example/agreement.html?mark=8b63c173348d28c433943d791"
                    )
                }
            }
        }
    }

    /**
     * A code of 200 clears all cached data and hands off to AccountHelper.onAccountDeleted; any
     * other code shows the server's error text, or a fallback message when that text is null.
     */
    private suspend fun deleteAccount() {
        try {
            val code = ApiClient.instance.httpService.cancelUser()
            // Dismissed before the branch so the indicator closes whatever the result.
            dismissLoading()
            if (code.code == 200) {
                CacheStore.instance.clearAll()

                AccountHelper.instance.onAccountDeleted()

            } else {
                ToastUtil.instance.showShort(code.error ?: "注销失败，请联系客服处理")
            }
        } catch (e: Exception) {
            Log.e(TAG, "deleteAccount: ", e)
            dismissLoading()
            ToastUtil.instance.showShort("注销失败，请重试或联系客服处理")
        }
    }
}
