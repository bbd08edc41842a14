/*
 * Full-screen popup that shows progress while PhotoDownloadTask downloads an order's photos, and
 * closes itself when the task reports completion. The constructor is private, so show is the only
 * entry point; it sets orderInfo before the popup is created, because onCreate passes it to
 * prepare. Dismissing detaches the callbacks and cancels the downloads.
 */
package com.cymezo.banshenphoto.ui.dialog

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.net.bean.InfoOrderEle
import com.cymezo.banshenphoto.ui.custom.CircleProgressBar
import com.cymezo.banshenphoto.util.PhotoDownloadTask
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.FullScreenPopupView

class PhotoDownloadDialog private constructor(context: Context) : FullScreenPopupView(context) {

    private lateinit var orderInfo: InfoOrderEle
    /**
     * The lazy cast needs the context to be a FragmentActivity, which show ensures.
     */
    private val downloadTask: PhotoDownloadTask by lazy { PhotoDownloadTask(context as FragmentActivity) }

    companion object {
        fun show(context: FragmentActivity, orderInfo: InfoOrderEle) {
            XPopup.Builder(context)
                .dismissOnTouchOutside(false)
                .asCustom(PhotoDownloadDialog(context).apply { this.orderInfo = orderInfo })
                .show()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_photo_download
    }

    override fun onCreate() {
        super.onCreate()
        downloadTask.onComplete = {
            dismiss()
        }
        // Progress arrives as a fraction, so 0.42 becomes 42.
        downloadTask.onProgress = { progress ->
            findViewById<CircleProgressBar>(R.id.progressBar)?.progress = (progress * 100).toInt()
        }
        downloadTask.prepare(orderInfo)
    }

    /**
     * The callbacks are nulled before cancelling, so any later call from the task no longer
     * reaches this popup.
     */
    override fun onDismiss() {
        super.onDismiss()
        downloadTask.onProgress = null
        downloadTask.onComplete = null
        downloadTask.cancelDownloads()
    }
}
