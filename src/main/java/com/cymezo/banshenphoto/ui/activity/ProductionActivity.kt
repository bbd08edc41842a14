/*
 * Runs a photo editing screen where the user picks a background colour, a beauty level and
 * clothing, then passes the choices to SaveActivity. ProductionViewModel holds the choices as
 * LiveData. A cloth change, or a level change when AppConfig.isBeautyUpdateNeeded, starts a server
 * task through PollingManufactureViewModel, and its result image is downloaded into srcBitmap.
 * production() then draws srcBitmap over the chosen background, running the local Beauty step
 * first in non-server mode, and shows the result on ivPhoto. When a task fails, the cloth reverts
 * to the last one that succeeded.
 */
package com.cymezo.banshenphoto.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.braviro.Beauty
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.AppConfig
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.base.BaseFragment
import com.cymezo.banshenphoto.base.ImageLoader
import com.cymezo.banshenphoto.net.bean.ClothesBean
import com.cymezo.banshenphoto.net.bean.ManufactureBean
import com.cymezo.banshenphoto.net.bean.SearchSpecIdBean
import com.cymezo.banshenphoto.ui.model.PollingManufactureViewModel
import com.cymezo.banshenphoto.ui.model.ProductionViewModel
import com.cymezo.banshenphoto.util.BitmapHelper
import com.cymezo.banshenphoto.util.Logger
import com.cymezo.banshenphoto.util.ToastUtil
import com.cymezo.banshenphoto.util.handleResponseCode
import com.cymezo.banshenphoto.util.setOnDebouncedClickListener
import com.cymezo.banshenphoto.util.startActivityForResult
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_production.*

class ProductionActivity : BaseActivity() {
    companion object {
        private const val TAG = "ProductionActivity"
    }


    // Sent as model.upKey for every task and as "key" to SaveActivity.
    private var imageKey: String? = null
    private var specDetails: SearchSpecIdBean? = null
    private var manufacture: ManufactureBean? = null

    private val model by lazy { ViewModelProvider(this)[ProductionViewModel::class.java] }

    // The composed image last handed to ivPhoto.
    private var showBitmap: Bitmap? = null
    // The downloaded task image. It stays null until the first load finishes, and production()
    // does nothing while it is null.
    private var srcBitmap: Bitmap? = null

    // setupViewPager picks a page by index, and the three buttons map 0, 1 and 2 to background,
    // beautify and cloth.
    private val fragments: Array<BaseFragment> by lazy { ProductionPages() }
    private val pollingModel: PollingManufactureViewModel by lazy { ViewModelProvider(this)[PollingManufactureViewModel::class.java] }

    override fun contentView(): Int {
        return R.layout.activity_production
    }

    override fun init(savedInstanceState: Bundle?) {
        // FLAG_SECURE blocks screenshots and keeps the window off non-secure displays.
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        imageKey = intent.getStringExtra("imageKey")
        // as? yields null for a missing extra or one of the wrong type, so either case ends in the
        // toast-and-finish branch below.
        specDetails = intent.getSerializableExtra("specDetails") as? SearchSpecIdBean
        manufacture = intent.getSerializableExtra("manufacture") as? ManufactureBean
        if (imageKey == null || specDetails == null || manufacture == null) {
            ToastUtil.showToast(getString(R.string.app_data_exception))
            finish()
            return
        }
        // The adapter returns the existing instances from fragments instead of building new ones.
        viewPager.adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            override fun getItemCount(): Int = fragments.size

            override fun createFragment(position: Int): Fragment = fragments[position]
        }
        // Swiping is off, so pages change only through setupViewPager.
        viewPager.setUserInputEnabled(false)
        setupViewPager(0)
        // A background change is only recomposed locally and starts no server task.
        model.currentBackground.observe(this) {
            Logger.d(tag, it.color_name)
            production()
        }
        // Every cloth value, including a revert set by reduction(), starts a new server task. The
        // !! rely on upKey and specId having been set below before any cloth arrives.
        model.currentCloth.observe(this) {
            pollingModel.createManufactureTask(
                model.specId!!,
                model.upKey!!,
                it?.clothes_key,
                false,
                model.fairLevel.value
            )
        }
        // Any task error undoes the cloth choice that caused it.
        pollingModel.error.observe(this) {
            dismissLoading(0L)
            ToastUtil.showToast(it)
            reduction()
        }
        // The cloth becomes the backup only after the server accepts it. The first result image is
        // then loaded, and loadPhoto re-runs production().
        pollingModel.result.observe(this) {
            Logger.d(tag, "线上美颜回传")
            dismissLoading(0L)
            handleResponseCode(it, {
                backupCloth(model.currentCloth.value)

                it.result?.get(0)?.image_url?.let { url ->
                    loadPhoto(url)
                }
                it.dress_up_message?.let { message ->
                    ToastUtil.showShortNotice(message)
                }
            }, {
                ToastUtil.showShortNotice(it)
                reduction()
            })
        }
        // In server mode the beauty level needs a new task. Otherwise the level is applied locally
        // to the current srcBitmap.
        model.fairLevel.observe(this) {
            if (AppConfig.isBeautyUpdateNeeded) {
                showLoading()
                pollingModel.createManufactureTask(
                    model.specId!!,
                    model.upKey!!,
                    model.currentCloth.value?.clothes_key,
                    false,
                    model.fairLevel.value
                )
            } else {
                production()
            }
        }
        model.error.observe(this) {
            dismissLoading()
            ToastUtil.showToast(it)
        }

        // Model state is filled in after the observers are registered, so it must be complete
        // before any cloth or level change reaches them.
        model.backgroundColors.value = specDetails?.result?.photo_params?.background_color
        model.upKey = imageKey
        model.specId = specDetails?.result?.photo_params?.spec_id
        // Seeding result gives production() the beauty_intermediate_result of the initial task.
        // The result observer also receives this value once it is active.
        pollingModel.result.value = manufacture
        showLoading()
        Logger.d(
            tag,
            "现形：" + Gson().toJson(specDetails)
        )
        Logger.d(
            tag,
            "px:${specDetails?.result?.photo_params?.px_size}mm:${specDetails?.result?.photo_params?.mm_size}"
        )
        ivPhoto.setSize(
            specDetails?.result?.photo_params?.px_size,
            specDetails?.result?.photo_params?.mm_size
        )

        // The first colour of the spec is the default. Setting it triggers production(), which
        // returns early until the photo has loaded.
        specDetails?.result?.photo_params?.background_color?.get(0)
            ?.let { defaultColor ->
                model.currentBackground.value = defaultColor
            }

        Logger.d(
            tag,
            "你是什么鬼，现形：" + Gson().toJson(manufacture)
        )
        // Shows the last image of the initial task.
        manufacture?.result?.last()?.image_url?.let { url ->
            loadPhoto(url)
        }
    }

    override fun initEvent() {
        btBackGround.setOnDebouncedClickListener { setupViewPager(0) }
        btBeautify.setOnDebouncedClickListener { setupViewPager(1) }
        btCloth.setOnDebouncedClickListener { setupViewPager(2) }
        // Uses a plain click listener, unlike the debounced tab buttons. Request code 0 comes back
        // through onActivityResult.
        tvSavePhoto.setOnClickListener {
            MobclickAgent.onEvent(this, "edit_save")
            startActivityForResult(SaveActivity::class.java, 0) {
                it.putExtra("key", imageKey)
                it.putExtra("spec", specDetails)
                it.putExtra("color", model.currentBackground.value)
                it.putExtra("cloth", model.currentCloth.value)
                it.putExtra("beautify", model.fairLevel.value)
                it.putExtra("backNum", model.backNum)
            }
        }
    }

    // Last cloth that was applied successfully; restored when a new task fails
    private var backupCloth: ClothesBean.ValueData? = null

    // Called only from the success branch of the result observer. Until then the backup is null,
    // so an early failure reverts currentCloth to null, which starts a task with clothes_key null.
    private fun backupCloth(cloth: ClothesBean.ValueData?) {
        this.backupCloth = cloth
    }

    // The image is loaded as a Bitmap into a CustomTarget, so it lands in srcBitmap rather than
    // straight in a view. The catch only sees exceptions thrown while the request is built; load
    // errors arrive in onLoadFailed.
    private fun loadPhoto(url: String) {
        try {
            ImageLoader.with(this)
                .asBitmap()
                .load(url)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        Logger.d(tag, "宽：${resource.width},高：${resource.height}")
                        // Storing the new bitmap before calling production() makes the background
                        // and beauty be recomposed on the fresh image.
                        srcBitmap = resource
                        production()
                        dismissLoading()
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        dismissLoading()
                        ToastUtil.showLongAlert("加载照片时出现异常，请稍后重试")
                    }

                })
        } catch (e: Exception) {
            Log.e(TAG, "loadPhoto: ", e)
            ToastUtil.showLongAlert("加载照片时出现异常，请稍后重试")
        }
    }

    // Needs currentBackground to be set, because both compose paths use it with !!.
    private fun production() {
        srcBitmap ?: return
        // In server mode the downloaded image already carries the beauty level, so only the
        // background is drawn.
        showBitmap = if (AppConfig.isBeautyUpdateNeeded) {
            BitmapHelper.drawBackground(srcBitmap!!, model.currentBackground.value!!)
        } else {
            val bean = pollingModel.result.value
            // In local mode the Base64 intermediate data from the latest task result feeds the
            // native Beauty call together with the level and srcBitmap.
            val decode = bean?.beauty_intermediate_result?.let { Base64.decode(it, Base64.DEFAULT) }
            Logger.e("decode.size = ${decode?.size}")
            decode?.let { d ->
                val bitmap = Beauty.beauty(model.fairLevel.value?.toJniBean(), d, srcBitmap)
                // If the native call returns null, srcBitmap is shown unchanged, without the
                // background drawn.
                if (bitmap != null) {
                    BitmapHelper.drawBackground(bitmap, model.currentBackground.value!!)
                } else {
                    srcBitmap
                }
            } ?: kotlin.run {
                ToastUtil.showShortNotice("美颜异常")
                srcBitmap
            }
        }
        ivPhoto.setSrcBitmap(showBitmap)
    }

    // Only a cloth other than the backup is reverted, so a failing backup starts no new task.
    private fun reduction() {
        if (model.currentCloth.value != backupCloth) model.currentCloth.value = backupCloth
    }

    // The selected tab gets bold text and a white button, the other two get default text and a
    // grey button, and an analytics event is logged per tab. An index outside 0 to 2 changes no
    // styling.
    private fun setupViewPager(index: Int) {
        when (index) {
            0 -> {
                MobclickAgent.onEvent(this, "edit_color")
                tvBackGround.typeface = Typeface.DEFAULT_BOLD
                tvBeautify.typeface = Typeface.DEFAULT
                tvCloth.typeface = Typeface.DEFAULT
                btBackGround.setBackgroundColor(Color.parseColor("#FFFFFF"))
                btBeautify.setBackgroundColor(Color.parseColor("#F5F5F5"))
                btCloth.setBackgroundColor(Color.parseColor("#F5F5F5"))
            }
            1 -> {
                MobclickAgent.onEvent(this, "edit_beauty")
                tvBackGround.typeface = Typeface.DEFAULT
                tvBeautify.typeface = Typeface.DEFAULT_BOLD
                tvCloth.typeface = Typeface.DEFAULT
                btBackGround.setBackgroundColor(Color.parseColor("#F5F5F5"))
                btBeautify.setBackgroundColor(Color.parseColor("#FFFFFF"))
                btCloth.setBackgroundColor(Color.parseColor("#F5F5F5"))
            }
            2 -> {
                MobclickAgent.onEvent(this, "edit_cloth")
                tvBackGround.typeface = Typeface.DEFAULT
                tvBeautify.typeface = Typeface.DEFAULT
                tvCloth.typeface = Typeface.DEFAULT_BOLD
                btBackGround.setBackgroundColor(Color.parseColor("#F5F5F5"))
                btBeautify.setBackgroundColor(Color.parseColor("#F5F5F5"))
                btCloth.setBackgroundColor(Color.parseColor("#FFFFFF"))
            }
        }
        // false switches pages without the scroll animation.
        viewPager.setCurrentItem(index, false)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The request code is not checked. Only an OK result with changeCloth true opens the cloth
        // tab.
        if (resultCode == RESULT_OK && data != null && data.getBooleanExtra(
                "changeCloth",
                false
            )
        ) {
            setupViewPager(2)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
