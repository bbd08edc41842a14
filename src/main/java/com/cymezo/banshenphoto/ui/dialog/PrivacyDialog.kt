/*
 * Centered privacy-consent popup with a body text containing a clickable, colored agreement link
 * and two buttons. The link opens WebViewActivity with a URL picked by the build's market flavor.
 * Disagree ends the app's process, while agree dismisses the popup and then runs the optional
 * confirm callback. onCreate reads title once, so title and confirm should be set before the popup
 * is shown.
 */
package com.cymezo.banshenphoto.ui.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Process
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cymezo.banshenphoto.BuildConfig
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.ui.activity.WebViewActivity
import com.cymezo.banshenphoto.util.setOnDebouncedClickListener
import com.lxj.xpopup.core.CenterPopupView

class PrivacyDialog(context: Context) : CenterPopupView(context) {

    /**
     * When null, agreeing only dismisses the popup.
     */
    var confirm: (() -> Unit)? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_privacy
    }

    /**
     * Read only in onCreate; later changes do not reach the shown title.
     */
    var title: String = ""


    private fun privacyAgreement(): CharSequence {

        val builder = SpannableStringBuilder()

        // The text ends with "您可阅读" so that the link span appended at the end reads as its object.
        builder.append("请您务必审慎阅读、充分理解“隐私协议”内各条款，")
            .append("包括但不限于：为您提供证件照制作、证件照冲印、在线客服等服务，")
            .append("我们需要收集您的设备mac地址、邮箱手机号照片等个人信息。")
            .append("\n")
            .append("您可阅读")

        // Taps reach this span only because the TextView gets LinkMovementMethod in onCreate.
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // FLAVOR_market "yyb" picks the first URL. Any value other than the one tested in
                // the second condition picks the second URL, and that tested value picks the
                // third.
                context.startActivity(
                    Intent(
                        context,
                        WebViewActivity::class.java
                    ).putExtra(
                        "url",
                        if (BuildConfig.FLAVOR_market == "yyb")
                            "https://operating.applet.example/agreement.html?mark=YOUR_AGREEMENT_MARK&key=%E5%8D%8A%E8%BA%AB%E7%85%A7-ExampleCo"
                        else if (BuildConfig.FLAVOR_market != "huawei")
                            "https://operating.applet.example/agreement.html?mark=YOUR_AGREEMENT_MARK&key=%E5%8D%8A%E8%BA%AB%E8%AF%81%E4%BB%B6%E7%85%A7-SampleCo"
                        else
                            "https://operating.applet.example/agreement.html?mark=YOUR_AGREEMENT_MARK&key=%E5%8D%8A%E8%BA%AB%E8%AF%81%E4%BB%B6%E7%85%A7-ExampleCo"
                    )
                )
            }

            // super is not called, so neither the default link color nor the underline is applied.
            // The visible color comes only from the ForegroundColorSpan.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false

            }
        }

        val span = SpannableString("《隐私协议》")
        val foregroundColorSpan =
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimaryDark))
        // Both spans cover the whole 6-character link, 0 to length. EXCLUSIVE_EXCLUSIVE keeps text
        // appended later from inheriting the color or the click.
        span.setSpan(foregroundColorSpan, 0, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(clickableSpan, 0, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return builder.append(span)
            .append("了解详细信息。如果您同意，请点击“同意并继续”开始接受我们的服务。")
            .append("您可通过'首页-设置-隐私协议'再次查看")
    }


    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.disagree).setOnDebouncedClickListener {
            // Ends the whole app process at once rather than only closing the popup.
            Process.killProcess(Process.myPid())
        }

        findViewById<TextView>(R.id.agree).setOnDebouncedClickListener {
            // dismissWith runs the callback only after the dismiss finishes, so confirm acts once
            // the popup is gone.
            dismissWith {
                confirm?.invoke()
            }
        }

        findViewById<TextView>(R.id.privacy).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.privacy).text = privacyAgreement()
        // A transparent highlight hides the background that would otherwise flash on the pressed
        // link.
        findViewById<TextView>(R.id.privacy).highlightColor = Color.TRANSPARENT
        findViewById<TextView>(R.id.tv_title).text = title
    }

}
