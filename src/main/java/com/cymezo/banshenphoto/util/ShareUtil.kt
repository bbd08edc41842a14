/*
 * Shares the app's home page link. When APP.wxApi() reports WeChat is not installed, it opens the
 * system share chooser with the link as plain text. Otherwise it builds a WeChat webpage message
 * with a fixed title, a description and a 100 by 100 logo thumbnail, and sends that message to a
 * chat session through the same API object.
 */
package com.cymezo.banshenphoto.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.cymezo.banshenphoto.APP
import com.cymezo.banshenphoto.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

object ShareUtil {
    /**
     * Returns the object itself, so ShareUtil.instance.shareApp(context) and
     * ShareUtil.shareApp(context) are the same call.
     */
    val instance get() = this

    fun shareApp(context: Context) {
        if (!APP.wxApi().isWXAppInstalled) {
            //未安装微信
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                "https://www.app.example/home/index.html"
            )
            shareIntent.type = "text/html"
            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Nothing is started when no app can handle the send intent, because startActivity
            // would otherwise throw.
            if (shareIntent.resolveActivity(context.packageManager) != null) {
                context.startActivity(
                    Intent.createChooser(
                        shareIntent,
                        "分享应用"
                    )
                )
            }
        } else {
            val webpage = WXWebpageObject()
            webpage.webpageUrl = "https://www.app.example/home/index.html"
            val msg = WXMediaMessage(webpage)
            msg.title = "半身照"
            msg.description = "半身照APP：500多种证件照拍摄规格，半身形象照or证件照，统统帮你搞定~"
            val thumb = BitmapFactory.decodeResource(context.resources, R.mipmap.logo)
            val scaledThumb = Bitmap.createScaledBitmap(thumb, 100, 100, true)
            thumb.recycle()
            msg.thumbData = scaledThumb.toPngBytes()
            val req = SendMessageToWX.Req()
            req.transaction = "webpage"
            req.message = msg
            req.scene = SendMessageToWX.Req.WXSceneSession
            APP.wxApi().sendReq(req)
        }
    }

}
