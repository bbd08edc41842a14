/*
 * Shows the save-and-pay screen for a generated photo. It reads the spec, background and image
 * from the intent, asks ShapeSaveViewModel for previews, then drives ordering and payment. Work is
 * chained through LiveData observers: init starts makeHeadPhoto, and its result triggers
 * getSerialNumber, which fills the single-background preview. Checking cbColors fetches the
 * multi-background serial number once and swaps the preview. pay() posts a serial-number request
 * and calls createOrder; the order observer then starts wxPay or aliPay, or opens
 * OrderDetailsActivity directly when havePay is false. A local broadcast after payment triggers
 * checkOrder, and orderState decides whether the order details open.
 */
package com.cymezo.banshenphoto.ui.activity

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.api.ApiClient
import com.cymezo.banshenphoto.base.AppConfig
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.base.ImageLoader
import com.cymezo.banshenphoto.base.adapter.OnItemClickListener
import com.cymezo.banshenphoto.net.bean.RpShapeImage
import com.cymezo.banshenphoto.net.bean.RqShapeSerialNumber
import com.cymezo.banshenphoto.net.bean.ShapeBackgroundBean
import com.cymezo.banshenphoto.net.bean.ShapeSpecBean
import com.cymezo.banshenphoto.adapter.SavePreviewPhotoAdapter
import com.cymezo.banshenphoto.adapter.ShapeSaveBackgroundAdapter
import com.cymezo.banshenphoto.ui.custom.RoundedDrawable
import com.cymezo.banshenphoto.ui.dialog.ShapePayWayDialog
import com.cymezo.banshenphoto.ui.model.ShapeSaveViewModel
import com.cymezo.banshenphoto.util.Logger
import com.cymezo.banshenphoto.util.PayHelper
import com.cymezo.banshenphoto.util.ToastUtil
import com.cymezo.banshenphoto.util.handleResponseCode
import com.cymezo.banshenphoto.util.handleResponseCodeSimple
import com.cymezo.banshenphoto.util.setOnDebouncedClickListener
import com.cymezo.banshenphoto.util.setPriceTextStyled
import com.cymezo.banshenphoto.util.setSwitchBackground
import com.cymezo.banshenphoto.util.startActivityWithFinish
import com.cymezo.banshenphoto.util.toJsonRequestBody
import com.lxj.xpopup.XPopup
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_shape_save.*
import kotlinx.coroutines.launch
import lib.common.util.screen.DimensionUtil
import retrofit2.await

class ShapeSaveActivity : BaseActivity() {

    private var spec: ShapeSpecBean? = null
    /**
     * Background index from the intent, 0 when absent, passed to getSerialNumber for the
     * single-background preview; pay() shadows it with its own local value.
     */
    private var backNum = 0
    private var backgroundColor: ShapeBackgroundBean? = null
    private var pic: RpShapeImage? = null

    private val model by viewModel<ShapeSaveViewModel>()
    private val localBroadcastManager by lazy { LocalBroadcastManager.getInstance(this) }
    private val payBroadcastReceiver by lazy { PayBroadcastReceiver() }
    /**
     * Lazy because backgrounds is declared further down; the adapter holds that same list, so
     * refilling it and notifying the adapter redraws the colour strip.
     */
    private val shapePreviewBackgroundAdapter by lazy { ShapeSaveBackgroundAdapter(this, backgrounds) }
    private val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
    private val snapHelper = LinearSnapHelper()

    /**
     * These three lists are handed to adapters by reference, so they are cleared and refilled in
     * place rather than replaced; a new list would not reach the adapter.
     */
    private val backgrounds = arrayListOf<ShapeBackgroundBean>()
    private val photoUrls = arrayListOf<String>()
    private val avatarUrls = arrayListOf<String>()

    override fun contentView(): Int = R.layout.activity_shape_save

    @SuppressLint("SetTextI18n")
    override fun init(savedInstanceState: Bundle?) {
        // block screenshots and screen recording of this screen
        window?.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        )

        backgroundColor =
                intent.getSerializableExtra("background") as? ShapeBackgroundBean
        spec = intent.getSerializableExtra("spec") as? ShapeSpecBean
        pic = intent.getSerializableExtra("pic") as? RpShapeImage
        backNum = intent.getIntExtra("backNum", 0)
        // The screen closes when any of the three extras is missing; later steps dereference spec
        // and pic with !!.
        if (backgroundColor == null || spec == null || pic == null) {
            ToastUtil.showLongMessage(getString(R.string.app_data_exception))
            finish()
            return
        }

        // Reads two entries from each size list, so a spec with pxSize [295, 413] and mmSize [25,
        // 35] shows "295x413px | 25x35mm".
        tvSpec.text = "${spec?.pxSize?.get(0)}x${spec?.pxSize?.get(1)}px | ${spec?.mmSize?.get(0)}x${spec?.mmSize?.get(1)}mm"
        tvSpecName.text = spec?.name

        tvPrice.setPriceTextStyled(price = AppConfig.instance.halfBodyPrice, prefixSize = 10, priceSize = 16)
        tvOriginalPrice.text = "￥64.0"
        // Shows the extra cost of the multi-background option as the difference of the two prices:
        // 1990 and 990 pass 1000 to the formatter.
        tvCurrentPrice.setPriceTextStyled(price = (AppConfig.instance.halfBodyMultiBackgroundPrice - AppConfig.instance.halfBodyPrice), prefixSize = 10, priceSize = 16)
        // The button text divides the price by 100.0, so a halfBodyPrice of 990 reads 9.9.
        btPay.text = if (AppConfig.instance.havePay)
            getString(R.string.save_photo_button_text, "${AppConfig.instance.halfBodyPrice / 100.0}")
        else "保存电子照"

        tvOriginalPrice.paint.isAntiAlias = true
        // Assigning flags replaces the value set just above, so anti-aliasing is set again
        // together with the strike-through.
        tvOriginalPrice.paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG

        cbColors.setSwitchBackground()

        rvPreview.adapter = SavePreviewPhotoAdapter(this, photoUrls, avatarUrls)
        rvPreview.layoutManager = layoutManager
        snapHelper.attachToRecyclerView(rvPreview)


        loadColor()
        rvColors.adapter = shapePreviewBackgroundAdapter

        // Registered here and removed in onDestroy; only this one action reaches
        // PayBroadcastReceiver.
        localBroadcastManager.registerReceiver(payBroadcastReceiver, IntentFilter().apply {
            addAction("com.cymezo.banshenzhao.pay")
        })

        if (!AppConfig.instance.havePay) {
            tvPriceTitle.isVisible = false
            tvPrice.isVisible = false
            layoutColors.isVisible = false
            layoutPayWay.isVisible = false
        }

        // observe() must be attached before the two requests so their results are handled. The
        // loading shown here is hidden by the serialNumber or error observer.
        observe()
        showLoading()
        model.loadBackgrounds()
        model.makeHeadPhoto(pic!!.result!!.key)
    }

    override fun initEvent() {
        layoutPayWay.setOnDebouncedClickListener {
            XPopup.Builder(this).asCustom(ShapePayWayDialog(this)).show()
        }
        // Checking switches the button price and preview to the multi-background set; unchecking
        // goes back to the single-background set.
        cbColors.setOnCheckedChangeListener { _, isChecked ->

            MobclickAgent.onEvent(this, "model_overvalue")
            val price = if (isChecked)
                "${AppConfig.instance.halfBodyMultiBackgroundPrice / 100.0}"
            else "${AppConfig.instance.halfBodyPrice / 100.0}"
            if (AppConfig.instance.havePay)
                btPay.text = getString(R.string.save_photo_button_text, price)
            if (isChecked) {
                // A null value means the multi-background serial number has never been fetched.
                // Once it is, later checks reuse it and only redraw the preview.
                if (model.multipleBackgroundSerialNumber.value == null) {
                    showLoading()
                    model.getMultipleBackgroundSerialNumber(
                            spec!!.specId,
                            pic!!.result!!.key
                    )
                } else listPhoto()

            } else {
                singlePhoto()
            }
        }
        rvPreview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var lastScrollTime = 0L
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Highlights the colour matching the centred preview page at most once per 100 ms
                // while scrolling, because each update redraws the whole colour list.
                val centerView = snapHelper.findSnapView(layoutManager)
                if (centerView != null) {
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - lastScrollTime > 100) {
                        val pos = recyclerView.getChildAdapterPosition(centerView)
                        shapePreviewBackgroundAdapter.selectedPosition = pos
                        shapePreviewBackgroundAdapter.notifyDataSetChanged()
                        lastScrollTime = currentTime
                    }
                }
            }

            // When the scroll ends the centred position is applied, however soon the last update came.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    lastScrollTime = 0L
                    onScrolled(recyclerView, 0, 0)
                }
            }
        })
        // Tapping a colour moves the preview to the same position, so preview pages and colours
        // are expected to share indices.
        shapePreviewBackgroundAdapter.setOnItemClickListener(object : OnItemClickListener<ShapeBackgroundBean> {
            override fun onItemClick(view: View, pos: Int, data: ShapeBackgroundBean) {
                rvPreview.scrollToPosition(pos)
                shapePreviewBackgroundAdapter.selectedPosition = pos
                shapePreviewBackgroundAdapter.notifyDataSetChanged()
            }
        })
        btPay.setOnDebouncedClickListener {
            MobclickAgent.onEvent(this, "model_pay")
            pay()
        }
    }


    @SuppressLint("SetTextI18n")
    private fun observe() {
        // 0 and 1 select the two payment labels and icons; any other value leaves them unchanged.
        model.payWay.observe(this) {
            when (it) {
                0 -> {
                    tvPayWay.text = "支付宝快捷支付"
                    ivPayWayIcon.setImageResource(R.mipmap.ic_alipay)
                }
                1 -> {
                    tvPayWay.text = "微信支付"
                    ivPayWayIcon.setImageResource(R.mipmap.ic_weixin)
                }
            }
        }
        model.error.observe(this) {
            hideLoading()
            ToastUtil.showLongMessage(it)
        }
        // A null result keeps the current list; otherwise the list and the count label are
        // replaced.
        model.backgrounds.observe(this) { bean ->
            handleResponseCode(bean, {
                bean.result?.let { result ->
                    backgrounds.clear()
                    backgrounds.addAll(result)
                    rvColors.adapter?.notifyDataSetChanged()
                    tvColorCount.text = "${backgrounds.size}种基础色"
                }
            })
        }
        // Second step of the chain from init: the serial number returned after the head photo
        // fills the single-background preview.
        model.serialNumber.observe(this) {
            hideLoading()
            handleResponseCode(it, { singlePhoto() })
        }
        model.multipleBackgroundSerialNumber.observe(this) {
            hideLoading()
            handleResponseCodeSimple(it) { listPhoto() }
        }
        // Reached after pay() calls createOrder. With payment enabled, payWay picks wxPay or
        // aliPay, and any other value starts neither; without payment the loading ends and the
        // order details replace this screen.
        model.order.observe(this) {
            handleResponseCode(it, {
                if (AppConfig.instance.havePay) {
                    when (model.payWay.value) {
                        1 -> {
                            model.wxPay(it.order_id)
                        }
                        0 -> {
                            model.aliPay(it.order_id)
                        }
                    }
                } else {
                    hideLoading()
                    startActivityWithFinish<OrderDetailsActivity>(putData = {
                        putExtra("order_id", model.order.value!!.order_id)
                    })
                }
            })
        }
        // A successful response hands its result to PayHelper; a failed one is shown through
        // catcher as an error toast.
        model.wxPayBean.observe(this) {
            handleResponseCode(it, {
                PayHelper.sendWechatPay(it.result!!)
            }, catcher = {
                ToastUtil.showError(it)
            })
        }

        model.aliPayBean.observe(this) {
            handleResponseCode(it, {
                PayHelper.startPay(this@ShapeSaveActivity, it.result)
            }, catcher = {
                ToastUtil.showError(it)
            })
        }
        Logger.debug("specId=${spec?.specId}")

        // First step of the chain started in init: a successful head photo leads to
        // getSerialNumber with the intent's backNum.
        model.headPhoto.observe(this) {
            handleResponseCode(it, {
                model.getSerialNumber(spec!!.specId, pic!!.result!!.key, backNum)
            })
        }
        // Set by checkOrder after the payment broadcast; true replaces this screen with the order
        // details, false leaves the user here with a notice.
        model.orderState.observe(this) {
            hideLoading()
            if (it)
                startActivityWithFinish<OrderDetailsActivity>(putData = {
                    putExtra("order_id", model.order.value!!.order_id)
                })
            else ToastUtil.showToast("订单未支付")
        }
    }

    override fun onDestroy() {
        // Pairs with the registration in init, before the base class tears the activity down.
        localBroadcastManager.unregisterReceiver(payBroadcastReceiver)
        super.onDestroy()
    }

    /**
     * Hides the colour strip and fills the preview lists from serialNumber. Without a result it
     * only shows a notice and keeps the old preview.
     */
    private fun singlePhoto() {
        val bean = model.serialNumber.value?.result
        if (bean != null) {
            rvColors.visibility = View.GONE
            photoUrls.clear()
            bean.url?.forEach { photoUrls.add(it) }
            avatarUrls.clear()
            // Only the first urlExtra entry feeds the avatar previews. An empty urlExtra list would
            // throw here.
            bean.urlExtra?.get(0)?.url?.forEach { avatarUrls.add(it) }
            rvPreview.adapter?.notifyDataSetChanged()
        } else {
            ToastUtil.showShortNotice("流水订单未生成")
        }
    }

    /**
     * Same refill as singlePhoto, but from multipleBackgroundSerialNumber, and it shows the colour
     * strip so the backgrounds can be browsed.
     */
    private fun listPhoto() {
        val bean = model.multipleBackgroundSerialNumber.value?.result
        if (bean != null) {

            rvColors.visibility = View.VISIBLE

            photoUrls.clear()
            bean.url?.forEach { photoUrls.add(it) }
            avatarUrls.clear()
            bean.urlExtra?.get(0)?.url?.forEach { avatarUrls.add(it) }
            rvPreview.adapter?.notifyDataSetChanged()
        } else {
            ToastUtil.showShortNotice("流水订单未生成")
        }
        Logger.debug("rvColors.isVisible = ${rvColors.isVisible}")
    }

    /**
     * Glide loads the background image asynchronously and sets it rounded into ivColor. The try
     * only covers exceptions thrown while the request is built; a failed load is not delivered to
     * this catch.
     */
    private fun loadColor() {
        try {
            ImageLoader.with(this)
                    .asBitmap()
                    .load(backgroundColor?.url)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                        ) {
                            ivColor.setImageDrawable(
                                    RoundedDrawable(
                                            resource,
                                            DimensionUtil.dp2px(this@ShapeSaveActivity, 2),
                                            15
                                    )
                            )
                        }
                    })
        } catch (e: Exception) {
            Logger.errorWithThrowable(className, e)
        }
    }

    /**
     * Expects an order to exist already, since the order id is read from model.order with !!, and
     * asks the model to check whether it was paid.
     */
    inner class PayBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            model.checkOrder(model.order.value!!.order_id)
        }
    }

    /**
     * Requests a serial number for the current selection, then creates the order; the loading
     * stays shown until an observer or a failure branch hides it.
     */
    private fun pay() {
        lifecycleScope.launch {
            showLoading()
            try {
                val bean = RqShapeSerialNumber()
                var backNum = -1
                // Builds backNumber. It is -1 when cbColors is checked; otherwise it is the index
                // in backgrounds whose name equals the intent background's name. If that name
                // matches index 3, 3 is sent; with no match it stays 0, and if names repeat the
                // last match wins.
                var backgroundPosition = 0
                if (cbColors.isChecked)
                    backgroundPosition = -1
                else
                    backgrounds.forEachIndexed { index, background ->
                        if (backgroundColor?.name == background.name)
                            backgroundPosition = index
                    }
                bean.specId = spec!!.specId
                bean.key = pic!!.result!!.key
                bean.backNumber = if (cbColors.isChecked) backNum else backgroundPosition
                // The request always carries one extra photo key with this fixed specId.
                bean.extraPhotoKey = listOf(RqShapeSerialNumber.ExtraPhotoKey().apply {
                    specId = 10005
                })

                Logger.debug("是否多背景${bean.backNumber}")
                val response = ApiClient.instance.getHttpService()
                        .postBodySerialNumber(bean.toJsonRequestBody())
                        .await()
                // Only a 200 response creates the order. Payment then continues in the model.order
                // observer; any other answer ends the wait with the message.
                if (response.code == 200) {
                    // backgroundPosition goes to createOrder as well, so a multi-background order
                    // passes -1.
                    model.createOrder(
                            response.result!!.serialNumber,
                            backgroundPosition
                    )
                } else {
                    hideLoading()
                    ToastUtil.showLongAlert("订单未能生成，请返回重试")
                }
            } catch (e: Exception) {
                // Network or parsing failures land here, as does a 200 response without a result,
                // since result is read with !!; each ends the wait with the same message.
                Logger.errorWithThrowable(className, e)
                hideLoading()
                ToastUtil.showLongAlert("订单未能生成，请返回重试")
            }
        }
    }

}
