/*
 * Runs a camera screen for one photo spec that is passed in the intent: it shows model groups and,
 * for the chosen group, a pager of contour guides with a model preview image. A photo taken with
 * the camera, or picked from the album, is sent to the view model for upload. When the upload
 * reports success, it asks for the shape image for the spec id, and a successful reply opens the
 * production screen. The `contours` list is shared by the group click handler, the contour pager
 * adapter and the preview loader. It is always changed in place, and the adapters are then
 * notified.
 */
package com.cymezo.banshenphoto.ui.activity

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.gyf.immersionbar.ImmersionBar
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.ImageLoader
import com.cymezo.banshenphoto.base.adapter.OnItemClickListener
import com.cymezo.banshenphoto.net.bean.RpShapeImage
import com.cymezo.banshenphoto.net.bean.RpShapeModels
import com.cymezo.banshenphoto.net.bean.ShapeModelBean
import com.cymezo.banshenphoto.net.bean.ShapeSpecBean
import com.cymezo.banshenphoto.ui.custom.RoundedDrawable
import com.cymezo.banshenphoto.ui.custom.TimeShooting
import com.cymezo.banshenphoto.ui.dialog.ShapeCameraGuideTipsDialog
import com.cymezo.banshenphoto.ui.dialog.TakePhotoGuideDialog
import com.cymezo.banshenphoto.ui.model.ShapeCameraViewModel
import com.cymezo.banshenphoto.util.Logger
import com.cymezo.banshenphoto.util.ToastUtil
import com.cymezo.banshenphoto.util.handleResponseCode
import com.cymezo.banshenphoto.util.setOnDebouncedClickListener
import com.cymezo.banshenphoto.util.startActivityWithFinish
import com.cymezo.banshenphoto.adapter.ContourAdapter
import com.cymezo.banshenphoto.adapter.ShapeModelGroupAdapter
import com.cymezo.cameraview.CameraView
import com.lxj.xpopup.XPopup
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_shape_camera.*
import java.io.File
import lib.common.util.screen.DimensionUtil

class ShapeCameraActivity: AbstractCameraActivity() {

    private var delayTime: Int = 0      // 延时拍照时间 单位s

    private var countTimer: TimeShooting? = null

    /**
     * Backing list handed to `ContourAdapter` at init. It is cleared and refilled rather than
     * replaced, so the adapter keeps seeing the same instance after `notifyDataSetChanged`.
     */
    private val contours: ArrayList<ShapeModelBean.GroundValue> = ArrayList()

    /**
     * Backing list for the group adapter, kept in place the same way as `contours`.
     */
    private val modelGroup: ArrayList<ShapeModelBean> = ArrayList()

    /**
     * Created on first use. It is shown at the end of `init` and cancelled in `onStop`.
     */
    private val tipsDialog: ShapeCameraGuideTipsDialog by lazy { ShapeCameraGuideTipsDialog(this) }

    /**
     * Scoped to this activity through `ViewModelProvider`, so all four observers below watch one
     * instance.
     */
    private val model: ShapeCameraViewModel by lazy {
        ViewModelProvider(this).get(ShapeCameraViewModel::class.java)
    }

    override fun contentView(): Int = R.layout.activity_shape_camera

    override val previewView: CameraView
        get() = findViewById(R.id.cameraView)

    /**
     * Captured bytes go straight to upload, and the outcome comes back through `imageUpStatus`.
     */
    override fun onPictureTaken(byteArray: ByteArray) {
        model.upImage(byteArray)
    }

    override fun onAfterInit() {

    }

    // 规格参数
    private var spec: ShapeSpecBean? = null

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        // `as?` turns a missing or wrong-typed extra into null. The early `return` below stops the
        // rest of `init`, so the later `spec!!` uses rely on this check.
        spec = intent.getSerializableExtra("spec") as? ShapeSpecBean
        if (spec == null) {
            ToastUtil.showLongMessage(getString(R.string.app_data_exception))
            finish()
            return
        }
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .titleBar(toolbar)
                .init()

        tvSpecName.text = getString(R.string.current_spec, spec!!.name)
        rvGroup.adapter = ShapeModelGroupAdapter(this, modelGroup, onModelGroupItemClickListener)
        vpContour.adapter = ContourAdapter(this, contours)

        // Observers are tied to this activity's lifecycle and are registered before
        // `loadShapeModels` starts the first request.
        model.error.observe(this) { onErrorMessage(it) }
        model.shapeImage.observe(this) { onShapeImageLoaded(it) }
        model.shapeModels.observe(this) { onShapeModelsLoaded(it) }
        model.imageUpStatus.observe(this) { onImageUpStatusChanged(it) }

        model.loadShapeModels()

        tipsDialog.show()
    }

    override fun initEvent() {
        // On each page change the preview for that contour is loaded and the arrows are hidden at
        // the ends. For example, with 3 contours, page 0 hides the left arrow and page 2 hides the
        // right one. With a single contour, both are hidden.
        vpContour.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                loadModelPhoto(position)
                ivTurnLeft.visibility = if (position == 0) View.GONE else View.VISIBLE
                ivTurnRight.visibility = if (position == contours.size - 1) View.GONE else View.VISIBLE
            }
        })

        ivCloseCamera.setOnDebouncedClickListener { onBackPressed() }

        // Each press cycles the delay through 0, 3, 7 and back to 0 seconds, switching the icon to
        // match.
        layoutDelayTakePhoto.setOnDebouncedClickListener {
            MobclickAgent.onEvent(this@ShapeCameraActivity, "model_delay")
            when (delayTime) {
                0 -> {
                    delayTime = 3
                    ivDelayTakePhoto.setImageResource(R.mipmap.ic_delay_take_3)
                }
                3 -> {
                    delayTime = 7
                    ivDelayTakePhoto.setImageResource(R.mipmap.ic_delay_take_7)
                }
                7 -> {
                    delayTime = 0
                    ivDelayTakePhoto.setImageResource(R.mipmap.ic_delay_take)
                }
            }
        }

        ivTakePhoto.setOnDebouncedClickListener {
            MobclickAgent.onEvent(this@ShapeCameraActivity, "model_take")
            checkTime()
        }
        ivSwitchCamera.setOnDebouncedClickListener {
            MobclickAgent.onEvent(this@ShapeCameraActivity, "model_reverse")
            switchCamera()
        }
        ivAlbum.setOnDebouncedClickListener {
            MobclickAgent.onEvent(this@ShapeCameraActivity, "model_photo")
            album()
        }
        layoutTakeGuide.setOnDebouncedClickListener {
            MobclickAgent.onEvent(this@ShapeCameraActivity, "model_taech")
            XPopup.Builder(this).asCustom(TakePhotoGuideDialog(this)).show()
        }
        ivTurnLeft.setOnDebouncedClickListener {
            // The bounds check keeps the pager from being moved below the first page.
            if (vpContour.currentItem > 0) vpContour.setCurrentItem(vpContour.currentItem - 1)
        }
        ivTurnRight.setOnDebouncedClickListener {
            // The upper bound is `contours.size - 1`, so an empty list never moves the pager.
            if (vpContour.currentItem < contours.size - 1) vpContour.setCurrentItem(vpContour.currentItem + 1)
        }
    }

    /**
     * Selecting a group swaps its contours into the shared list and resets to the first page.
     */
    private val onModelGroupItemClickListener =
            object : OnItemClickListener<ShapeModelBean> {
                override fun onItemClick(view: View, position: Int, data: ShapeModelBean) {
                    MobclickAgent.onEvent(this@ShapeCameraActivity, when (data.groupName) {
                        "儿童" -> "model_children"
                        "女士" -> "model_lady"
                        "男士" -> "model_man"
                        else -> ""
                    })
                    // A group whose `value` is null leaves the current contours untouched.
                    data.value?.let {
                        contours.clear()
                        contours.addAll(it)
                        // The preview is loaded directly rather than left to the page callback,
                        // because the pager may already be on page 0.
                        loadModelPhoto(0)
                        vpContour.adapter?.notifyDataSetChanged()
                        vpContour.setCurrentItem(0, false)
                    }
                }
            }

    private fun album() {
        // A picked image is uploaded as a single file built from its path, and it follows the same
        // status flow as a camera capture.
        selectImage { _: Uri, path: String ->
            dismissLoading()
            model.upImage(listOf(File(path)))
        }
    }

    private fun onErrorMessage(message: String) {
        // Clears the loading state before showing the error, so a failed request does not leave it
        // on screen.
        hideLoading()
        ToastUtil.showLongMessage(message)
    }

    private fun onShapeImageLoaded(data: RpShapeImage) {
        hideLoading()
        // On success the production screen opens with the spec and the returned picture.
        data.handleResponseCode(
                success = {
                    Logger.infoWithTag(tag, "id=${data.result?.key}")
                    startActivityWithFinish(ShapeProductionActivity::class.java) {
                        putExtra("spec", spec)
                        putExtra("pic", data)
                    }
                },
                fail = { ToastUtil.showToast(it) }
        )
    }

    /**
     * Fills the group list and shows the first group's contours. If the first group has no
     * `value`, the earlier contours stay as they are.
     */
    private fun onShapeModelsLoaded(data: RpShapeModels) {
        data.handleResponseCode(
                success = {
                    data.result?.let {
                        modelGroup.clear()
                        modelGroup.addAll(it)
                        rvGroup.adapter?.notifyDataSetChanged()
                        modelGroup.firstOrNull()?.value?.let { values ->
                            contours.clear()
                            contours.addAll(values)
                            vpContour.adapter?.notifyDataSetChanged()
                            loadModelPhoto(0)
                        }
                    }
                },
                fail = { ToastUtil.showToast(it) }
        )
    }

    private fun onImageUpStatusChanged(status: Boolean?) {
        // The status is tri-state. `true` moves on to fetching the shape image for the spec id,
        // `false` ends loading with a toast, and null is ignored.
        when (status) {
            true -> model.getShapeImage(spec!!.specId)
            false -> {
                hideLoading()
                ToastUtil.showToast("照片上传失败")
            }
            null -> {}
        }
    }

    private fun loadModelPhoto(position: Int) {
        // Out-of-range positions and blank URLs load nothing, so the previous preview stays
        // visible.
        if (position >= contours.size) return
        val url = contours[position].modelUrl
        if (url.isBlank()) return
        // The image is decoded as a bitmap and shown through `RoundedDrawable`, using a corner
        // size of 4 dp converted to pixels for this screen.
        ImageLoader.with(this)
                .asBitmap()
                .load(url)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        ivModelPhoto.setImageDrawable(RoundedDrawable(resource, DimensionUtil.dp2px(this@ShapeCameraActivity, 4), 15))
                    }
                })
    }

    private fun checkTime() {
        if (delayTime != 0) { //若延时拍照不为0
            // A countdown still running is dropped, so one press takes one photo.
            countTimer?.cancel()
            // The delay is given in seconds and converted to milliseconds, so a delay of 3 becomes
            // a 3000 ms countdown shown in `count_timer`.
            countTimer = TimeShooting(delayTime * 1000L, count_timer); //开始倒计时功能的实现
            count_timer.visibility = View.VISIBLE
            countTimer!!.run {
                setTimeFinishListener(object : TimeShooting.TimeFinishListener {
                    override fun timeFinish() {
                        // Skips the capture when the activity is already closing as the countdown
                        // ends.
                        if (!isFinishing) {
                            count_timer.visibility = View.GONE
                            takePhoto()
                        }
                    }
                })
            }
            // Each press builds a fresh countdown, which replaces the one cancelled above.
            countTimer!!.start()
        } else {
            takePhoto()
        }
    }

    override fun onDestroy() {
        // Stops a running countdown so its finish listener cannot take a photo after the screen is
        // gone.
        countTimer?.cancel()
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        // Dismisses the guide tips whenever the screen leaves the foreground.
        tipsDialog.cancel()
    }
}
