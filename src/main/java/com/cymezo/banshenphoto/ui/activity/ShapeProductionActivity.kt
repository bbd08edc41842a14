/*
 * Shows a pose photo over a chosen background at a chosen spec size, driven by
 * ShapeProductionViewModel LiveData. init checks the "spec" and "pic" extras, seeds the model with
 * them, attaches observers and then requests the spec and background lists. A spec emitted by the
 * model resizes ivPhoto and asks the model for a new picture. The selected background's URL is
 * loaded with Glide into ivPhoto's background layer. Saving passes the current selections to
 * ShapeSaveActivity and closes this screen.
 */
package com.cymezo.banshenphoto.ui.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.base.ImageLoader
import com.cymezo.banshenphoto.net.bean.RpShapeImage
import com.cymezo.banshenphoto.net.bean.ShapeBackgroundBean
import com.cymezo.banshenphoto.net.bean.ShapeSpecBean
import com.cymezo.banshenphoto.ui.model.ShapeProductionViewModel
import com.cymezo.banshenphoto.util.Logger
import com.cymezo.banshenphoto.util.ToastUtil
import com.cymezo.banshenphoto.util.handleResponse
import com.cymezo.banshenphoto.util.handleResponseCode
import com.cymezo.banshenphoto.util.setOnDebouncedClickListener
import com.cymezo.banshenphoto.util.startActivityWithFinish
import com.cymezo.banshenphoto.adapter.ShapeBackgroundAdapter
import com.cymezo.banshenphoto.adapter.ShapeSpecAdapter
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_shape_production.*

/**
 * 造型制作Activity
 */
class ShapeProductionActivity : BaseActivity() {
    // Current spec; every spec the model emits replaces it, so the save intent carries the latest
    // one.
    private var spec: ShapeSpecBean? = null
    private var image: RpShapeImage? = null
    // The adapters read these lists by reference, so their contents are replaced in place and
    // followed by notifyDataSetChanged, never reassigned.
    private val backgrounds: MutableList<ShapeBackgroundBean> = ArrayList()
    private val specs: MutableList<ShapeSpecBean> = ArrayList()
    private val model: ShapeProductionViewModel by lazy {
        ViewModelProvider(this)[ShapeProductionViewModel::class.java]
    }

    override fun contentView(): Int = R.layout.activity_shape_production

    override fun init(savedInstanceState: Bundle?) {
        // FLAG_SECURE keeps this window out of screenshots and non-secure displays.
        window?.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE)
        spec = (intent.getSerializableExtra("spec") as? ShapeSpecBean)
        image = intent.getSerializableExtra("pic") as? RpShapeImage
        // Both extras must be present. A missing or wrongly typed spec or pic shows the data-error
        // toast and finishes, and return leaves init before any view setup.
        spec?.apply {
            image?.let { img ->
                model.pic.value = img
            } ?: run {
                ToastUtil.showLongMessage(getString(R.string.app_data_exception))
                finish()
                return
            }
            // These values are set before the observers are attached. LiveData hands the latest
            // value to each observer once the activity is active, so the pic and spec observers
            // below also run for these initial values.
            model.spec.value = this
        } ?: run {
            ToastUtil.showLongMessage(getString(R.string.app_data_exception))
            finish()
            return
        }
        rvBackGround.adapter = ShapeBackgroundAdapter(this, backgrounds)
        rvSpec.adapter = ShapeSpecAdapter(this, specs)
        // spec is non-null here because the null case returned above.
        ivPhoto.setSize(spec!!.pxSize, spec!!.mmSize)
        model.error.observe(this) { error ->
            hideLoading()
            ToastUtil.showToast(error)
        }
        model.pic.observe(this) { pic ->
            hideLoading()
            Logger.log("图片url:${pic.result?.posePic}")
            pic.handleResponseCode({
                loadPhoto(pic.result!!.posePic)
            })
        }
        // Each emitted spec resizes ivPhoto to its px and mm size and asks the model to make a
        // picture. The outcome comes back through the pic or error observer.
        model.spec.observe(this) { spec ->
            this.spec = spec
            ivPhoto.setSize(spec.pxSize, spec.mmSize)
            model.makePic()
        }
        model.background.observe(this) { background ->
            Logger.log("背景url:${background.url}")
            loadBackground(background.url)
        }
        // Only a non-empty result changes anything. Its first entry becomes the selected
        // background, which fires the background observer and loads that image. An empty or null
        // result keeps the previous list.
        model.backgrounds.observe(this) {
            it.handleResponse({
                val result = it.result
                if (!result.isNullOrEmpty()) {
                    model.background.value = result[0]
                    backgrounds.clear()
                    backgrounds.addAll(result)
                    rvBackGround.adapter?.notifyDataSetChanged()
                }
            }, { error -> ToastUtil.showToast(error) })
        }

        model.specs.observe(this) {
            it.handleResponse({
                val result = it.result
                if (!result.isNullOrEmpty()) {
                    specs.clear()
                    specs.addAll(result)
                    rvSpec.adapter?.notifyDataSetChanged()
                }
            }, { error -> ToastUtil.showToast(error) })
        }
        // The pic or error observer hides this loading indicator.
        showLoading()
        model.getSpecs()
        model.getBackgrounds()
        // Draws the passed-in pose picture directly, without waiting for the model.
        loadPhoto(image!!.result!!.posePic)
    }

    override fun initData() {
    }

    override fun initEvent() {
        tvSavePhoto.setOnDebouncedClickListener {
            MobclickAgent.onEvent(this, "model_save")
            // backNum is the index of the last background whose name equals the selected one's, or
            // 0 when nothing matches or no list has loaded. For example, names [A, B, C] with B
            // selected give 1.
            var backNum = 0
            model.backgrounds.value?.apply {
                this.result?.apply {
                    forEachIndexed { index, background ->
                        if (background.name == model.background.value?.name) {
                            backNum = index
                        }
                    }
                }
            }
            // Opens ShapeSaveActivity with the current selections and finishes this screen.
            startActivityWithFinish(ShapeSaveActivity::class.java) { intent ->
                intent.putExtra("spec", spec)
                intent.putExtra("background", model.background.value)
                intent.putExtra("backNum", backNum)
                intent.putExtra("pic", model.pic.value)
            }
        }

        // The two tabs are exclusive: the tapped button turns white, the other turns dark white,
        // and only its own list stays visible.
        btBackGround.setOnDebouncedClickListener {
            MobclickAgent.onEvent(this, "model_color")
            btBackGround.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white))
            btSpec.setBackgroundColor(ContextCompat.getColor(this, R.color.colorDarkWhite))
            rvBackGround.visibility = View.VISIBLE
            rvSpec.visibility = View.GONE
        }

        btSpec.setOnDebouncedClickListener {
            MobclickAgent.onEvent(this, "model_size")
            btSpec.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white))
            btBackGround.setBackgroundColor(ContextCompat.getColor(this, R.color.colorDarkWhite))
            rvBackGround.visibility = View.GONE
            rvSpec.visibility = View.VISIBLE
        }
    }

    // Blank URLs are ignored. Otherwise Glide decodes the image to a Bitmap, which becomes
    // ivPhoto's background layer.
    private fun loadBackground(url: String) {
        if (url.isBlank()) {
            return
        }
        ImageLoader.with(this).asBitmap().load(url).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                Logger.log("照片大小：${resource.width}x${resource.height}")
                ivPhoto.setBackgroundBitmap(resource)
            }
        })
    }

    // Works like loadBackground, but the bitmap becomes ivPhoto's source layer instead of its
    // background.
    private fun loadPhoto(url: String) {
        if (url.isBlank()) {
            return
        }
        Logger.log("闹鬼？：$url")
        ImageLoader.with(this).asBitmap().load(url).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                Logger.log("照片大小：${resource.width}x${resource.height}")
                ivPhoto.setSrcBitmap(resource)
            }
        })
    }
}
