/*
 * Camera screen that turns a photo into a manufacture task for one chosen spec. A photo is either
 * taken with the camera (onPictureTaken) or picked from the album, and both go to
 * CameraViewModel.upImage for upload. A true imageUpStatus then starts a task in
 * PollingManufactureViewModel using the spec's spec_id and the upload's upKey. Its result opens
 * ProductionActivity with the same spec and key. specDetails is shared state: it is read from the
 * launching intent, can be replaced later by onDialogSelected, and is used both to create the task
 * and to build the next screen's intent.
 */
package com.cymezo.banshenphoto.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.ImmersionBar
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.net.bean.ManufactureBean
import com.cymezo.banshenphoto.net.bean.SearchSpecIdBean
import com.cymezo.banshenphoto.ui.custom.TimeShooting
import com.cymezo.banshenphoto.ui.dialog.CameraSearchDialog
import com.cymezo.banshenphoto.ui.dialog.TakePhotoGuideDialog
import com.cymezo.banshenphoto.ui.model.CameraViewModel
import com.cymezo.banshenphoto.ui.model.PollingManufactureViewModel
import com.cymezo.banshenphoto.util.Logger
import com.cymezo.banshenphoto.util.ToastUtil
import com.cymezo.banshenphoto.util.handleManufactureResult
import com.cymezo.banshenphoto.util.setOnDebouncedClickListener
import com.cymezo.cameraview.CameraView
import com.lxj.xpopup.XPopup
import com.umeng.analytics.MobclickAgent
import java.io.File

class CameraActivity : AbstractCameraActivity() {
    private val model by lazy { ViewModelProvider(this)[CameraViewModel::class.java] }
    private val pollingModel by lazy { ViewModelProvider(this)[PollingManufactureViewModel::class.java] }

    // 定时拍摄时间，单位秒
    private var delayTime = 0

    /**
     * Set while a delayed countdown runs, so that repeated shutter taps do not start a second
     * timer; timeFinish clears it.
     */
    private var isTouchShooting = false

    /**
     * Stays null only if the intent lacked a usable spec, in which case init finishes the
     * activity.
     */
    private var specDetails: SearchSpecIdBean? = null
    private var countTimer: TimeShooting? = null
    override fun contentView() = R.layout.activity_camera
    override val previewView: CameraView
        get() = findViewById(R.id.cameraView)

    /**
     * Camera captures arrive as bytes, while album picks arrive as files; both feed the same
     * upload and observer chain.
     */
    override fun onPictureTaken(byteArray: ByteArray) {
        model.upImage(byteArray)
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        // The as? cast yields null when the "spec" extra is missing or is another type.
        specDetails = intent.getSerializableExtra("spec") as? SearchSpecIdBean

        if (specDetails == null) {
            ToastUtil.showToast(getString(R.string.app_data_exception))
            // The return matters: the observers below assert specDetails with !!, so they must not
            // be set up without a spec.
            finish()
            return
        }

        ImmersionBar.with(this).statusBarDarkFont(false)
            .titleBar(findViewById<ConstraintLayout>(R.id.toolbar)).init()
        model.error.observe(this) {
            dismissProgress()
            ToastUtil.showToast(it)
        }
        pollingModel.error.observe(this) {
            dismissProgress()
            ToastUtil.showToast(it)
        }
        model.imageUpStatus.observe(this) {
            when (it) {
                // The !! chain throws if the spec has no result or no photo_params. upKey is read
                // from the model after a successful upload.
                true -> pollingModel.createManufactureTask(
                    specDetails!!.result!!.photo_params!!.spec_id,
                    model.upKey
                )

                false -> {
                    dismissProgress()
                    ToastUtil.showToast("照片上传失败")
                }

                else -> Unit
            }
        }

        // The progress indicator is dismissed before the result is handled, so it also closes when
        // goProduction is not reached.
        pollingModel.result.observe(this) { bean ->
            dismissProgress()

            bean.handleManufactureResult {
                goProduction(bean)
            }
        }

        // 显示当前规格名称
        specDetails?.result?.photo_params?.spec_name?.let { specName ->
            val tvSpecName = findViewById<TextView>(R.id.tvSpecName)
            tvSpecName.text = getString(R.string.current_spec, specName)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initEvent() {
        setOnDebouncedClickListener(findViewById<View>(R.id.ivCloseCamera)) {
            onBackPressed()
        }
        setOnDebouncedClickListener(findViewById<View>(R.id.layoutDelayTakePhoto)) {
            MobclickAgent.onEvent(this, "camera_delay")
            // Each tap cycles the delay 0 → 3 → 7 → 0 seconds and swaps the icon to match.
            when (delayTime) {
                0 -> {
                    delayTime = 3
                    findViewById<ImageView>(R.id.ivDelayTakePhoto).setImageResource(R.mipmap.ic_delay_take_3)
                }

                3 -> {
                    delayTime = 7
                    findViewById<ImageView>(R.id.ivDelayTakePhoto).setImageResource(R.mipmap.ic_delay_take_7)
                }

                7 -> {
                    delayTime = 0
                    findViewById<ImageView>(R.id.ivDelayTakePhoto).setImageResource(R.mipmap.ic_delay_take)
                }
            }
        }

        setOnDebouncedClickListener(findViewById<View>(R.id.ivTakePhoto)) {
            MobclickAgent.onEvent(this, "camera_take")
            checkTime()
        }

        setOnDebouncedClickListener(findViewById<View>(R.id.ivSwitchCamera)) {
            MobclickAgent.onEvent(this, "camera_reverse")
            switchCamera()
        }
        setOnDebouncedClickListener(findViewById<View>(R.id.ivAlbum)) {
            MobclickAgent.onEvent(this, "camera_photo")
            album()
        }
        setOnDebouncedClickListener(findViewById<LinearLayout>(R.id.layoutTakeGuide)) {
            //拍摄指引
            MobclickAgent.onEvent(this, "camera_teach")
            XPopup.Builder(this).asCustom(TakePhotoGuideDialog(this)).show()
        }
        // This listener is not debounced. Any exception while showing the dialog is logged instead
        // of crashing the screen.
        findViewById<TextView>(R.id.tvSpecName).setOnClickListener {
            try {
                CameraSearchDialog(this).show(
                    supportFragmentManager,
                    "CameraSearchDialog"
                )
            } catch (e: Exception) {
                Logger.errorWithThrowable(logTag, e)
            }

        }
    }

    /**
     * The extras pass on the current spec (possibly replaced through onDialogSelected), the last
     * upload key and the task result.
     */
    private fun goProduction(bean: ManufactureBean) {
        val intent = Intent(this, ProductionActivity::class.java)
        intent.putExtra("specDetails", specDetails)
        intent.putExtra("imageKey", model.upKey)
        intent.putExtra("manufacture", bean)
        startActivity(intent)
    }

    private fun album() {
        // hideLoading runs before the picked path is wrapped in a single-element list for upload.
        pickImage { _, path ->
            hideLoading()
            model.upImage(listOf(File(path)))
        }
    }

    private fun checkTime() {
        if (isTouchShooting) {
            return
        }

        if (delayTime != 0) {
            isTouchShooting = true

            // 开始倒计时
            val millisInFuture: Long = delayTime * 1000L
            countTimer =
                TimeShooting(millisInFuture, findViewById(R.id.count_timer))
            findViewById<Button>(R.id.count_timer).visibility = View.VISIBLE
            countTimer!!.setTimeFinishListener(object : TimeShooting.TimeFinishListener {
                override fun timeFinish() {
                    // The flag is cleared before the canTakePhoto check, so a refused shot still
                    // lets the user start a new countdown. In that case the counter button stays
                    // visible.
                    isTouchShooting = false
                    if (!canTakePhoto()) return
                    findViewById<Button>(R.id.count_timer).visibility = View.GONE

                    //这里只做拍照
                    takePhoto()
                }
            })
            countTimer!!.start()

        } else {
            // With no delay, the shot is taken at once and isTouchShooting is never set.
            takePhoto()
        }
    }

    /**
     * Only the spec is replaced; an upKey from an earlier upload stays as it is. The label changes
     * only when the new spec has a name.
     */
    fun onDialogSelected(data: SearchSpecIdBean) {
        specDetails = data
        specDetails?.result?.photo_params?.spec_name?.let { specName ->
            val tvSpecName = findViewById<TextView>(R.id.tvSpecName)
            tvSpecName.text = getString(R.string.current_spec, specName)
        }
    }

    override fun onDestroy() {
        // Cancels any pending countdown before the activity is torn down.
        countTimer?.cancel()
        super.onDestroy()
    }
}
