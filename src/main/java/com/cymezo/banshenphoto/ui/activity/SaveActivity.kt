/*
 * Shows the photos the server produced for a chosen ID-photo spec, lets the user switch between
 * the single chosen background and all the spec's backgrounds and toggle clothing, and takes
 * payment. init reads the intent extras, fills the static labels, registers a local pay broadcast
 * receiver and wires LiveData observers on SaveViewModel, then asks the model to produce the
 * photos. Each production result reprices the button and refills the preview lists through
 * singlePhoto or listPhoto. Paying runs pay, then the order observer, then the Alipay or WeChat
 * call; the pay broadcast then triggers checkOrder, and orderState opens OrderDetailsActivity on
 * success.
 */
package com.cymezo.banshenphoto.ui.activity

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.adapter.PreviewPhotoAdapter
import com.cymezo.banshenphoto.adapter.SaveColorAdapter
import com.cymezo.banshenphoto.base.AppConfig
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.net.bean.ClothesBean
import com.cymezo.banshenphoto.net.bean.ManufactureRequestBean
import com.cymezo.banshenphoto.net.bean.SearchSpecIdBean
import com.cymezo.banshenphoto.net.bean.SpecColorBean
import com.cymezo.banshenphoto.ui.dialog.LoginDialog
import com.cymezo.banshenphoto.ui.dialog.PayWayDialog
import com.cymezo.banshenphoto.ui.model.SaveViewModel
import com.cymezo.banshenphoto.util.CacheUtil
import com.cymezo.banshenphoto.util.Logger
import com.cymezo.banshenphoto.util.PayHelper
import com.cymezo.banshenphoto.util.ToastUtil
import com.cymezo.banshenphoto.util.handleResponseCode
import com.cymezo.banshenphoto.util.setPriceTextStyled
import com.cymezo.banshenphoto.util.startActivityWithFinish
import com.lxj.xpopup.XPopup
import com.umeng.analytics.MobclickAgent
import java.util.ArrayList
import java.util.Locale
import kotlinx.android.synthetic.main.activity_save.*
import kotlinx.coroutines.launch

class SaveActivity : BaseActivity() {

  /**
   * Required intent extra; init finishes the screen when it is missing, so later code
   * force-unwraps it.
   */
  private var spec: SearchSpecIdBean? = null
  private var cloth: ClothesBean.ValueData? = null
  private var key: String? = null
  private var backgroundColor: SpecColorBean? = null
  private var beautify: ManufactureRequestBean.FairLevel? = null
  /**
   * Adapter position of the item the snap helper currently centres, kept up to date by the scroll
   * listener and used by the arrow buttons.
   */
  private var currentPosition = 0
  /**
   * Index of the user's background within the server's url and url_print lists, used in
   * single-background mode and sent as backgroundId when ordering.
   */
  private var backNum = 0

  private val model by viewModels<SaveViewModel>()
  private val localBroadcastManager by lazy { LocalBroadcastManager.getInstance(this) }
  private val payBroadcastReceiver by lazy { PayBroadcastReceiver() }
  private val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
  private val snapHelper = LinearSnapHelper()
  /**
   * These list objects are handed to PreviewPhotoAdapter once; they are refilled in place and
   * followed by notifyDataSetChanged rather than replaced.
   */
  private val photoUrls: MutableList<String> = ArrayList()
  private val printPhotoUrls: MutableList<String> = ArrayList()
  /**
   * Holds just the chosen color in single mode, or every spec background color in multi mode.
   */
  private var backgroundColors: MutableList<SpecColorBean> = ArrayList()

  @SuppressLint("SetTextI18n")
  override fun init(savedInstanceState: Bundle?) {
    // FLAG_SECURE blocks screenshots and hides the window content in the recent-apps view, so the
    // photos cannot be captured before paying.
    window?.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
        WindowManager.LayoutParams.FLAG_SECURE)
    spec = intent.getSerializableExtra("spec") as? SearchSpecIdBean
    cloth = intent.getSerializableExtra("cloth") as? ClothesBean.ValueData
    key = intent.getStringExtra("key")
    backgroundColor = intent.getSerializableExtra("color") as? SpecColorBean
    beautify = intent.getSerializableExtra("beautify") as? ManufactureRequestBean.FairLevel
    backNum = intent.getIntExtra("backNum", 0)
    Logger.debug("spec=$spec,cloth=$cloth,key=$key,background=$backgroundColor,beautify=$beautify")
    // Key, background color and spec are the extras this screen needs; without any one of them it
    // shows an error toast and closes.
    if (key == null || backgroundColor == null || spec == null) {
      ToastUtil.instance.showLongMessage(getString(R.string.app_data_exception))
      finish()
      return
    }
    showLoading()
    tvSpec.text =
        "${spec?.result?.photo_params?.px_size?.get(0)}x${spec?.result?.photo_params?.px_size?.get(1)}px | ${spec?.result?.photo_params?.mm_size?.get(
            0)}x${spec?.result?.photo_params?.mm_size?.get(
            1)}mm"
    val size = spec?.result?.photo_params?.background_color?.size
    tvColorCount.text = "${size ?: 0}种基础色"
    // The multi-background option appears only when the spec offers more than one base color, e.g.
    // size 3 shows it and size 1 or null hides it.
    layoutMultiBackground.visibility = if (size ?: 0 > 1) View.VISIBLE else View.GONE
    tvSpecName.text = spec?.result?.photo_params?.spec_name
    backgroundColors.add(backgroundColor!!)
    rrColor.adapter = SaveColorAdapter(this, backgroundColors)
    tvPrice.setPriceTextStyled(AppConfig.instance.elePrice, 10, 16)
    tvOriginalPrice.text = "￥${AppConfig.instance.multiBackgroundOriginalPrice.toDouble() / 100}"
    // Shows only the surcharge for extra backgrounds, e.g. 2000 - 1000 = 1000 before formatting.
    tvCurrentPrice.setPriceTextStyled(AppConfig.instance.multipleBackgroundPrice - AppConfig.instance.elePrice, 10, 16)
    tvOriginalPrice.paint.isAntiAlias = true
    // Assigning flags replaces every paint flag, so anti-aliasing is set again together with the
    // strike-through.
    tvOriginalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
    rvPreview.adapter = PreviewPhotoAdapter(this, photoUrls, printPhotoUrls)
    rvPreview.layoutManager = layoutManager
    snapHelper.attachToRecyclerView(rvPreview)
    cbCloth.isChecked = cloth != null
    // When payment is off, the price, color and pay-method sections are hidden and mathPrice
    // labels the button without a price.
    if (!AppConfig.instance.havePay) {
      tvPriceTitle.visibility = View.GONE
      tvPrice.visibility = View.GONE
      layoutColors.visibility = View.GONE
      layoutPayWay.visibility = View.GONE
    }
    val intentFilter = IntentFilter()
    intentFilter.addAction("com.cymezo.banshenzhao.pay")
    // Registered here and unregistered in onDestroy; the receiver only reacts to this one action.
    localBroadcastManager.registerReceiver(payBroadcastReceiver, intentFilter)
    model.payWay.observe(this) {
      // A null pay method is ignored; 0 shows the Alipay label and icon and 1 the WeChat ones.
      when (it ?: return@observe) {
        0 -> {
          tvPayWay.text = "支付宝快捷支付"
          ivPayWayIcon.setImageResource(R.mipmap.ic_alipay)
        }
        1 -> {
          tvPayWay.text = "微信支付"
          ivPayWayIcon.setImageResource(R.mipmap.ic_weixin)
        }
        else -> {
        }
      }
    }
    model.error.observe(this) {
      dismissLoading()
      ToastUtil.instance.showLongMessage(it)
    }
    // Each new production result reprices and rebuilds the preview in whichever background mode is
    // currently checked.
    model.manufactureDone.observe(this) {
      dismissLoading()
      mathPrice()
      if (cbColors.isChecked) {
        listPhoto()
      } else {
        singlePhoto()
      }
    }
    model.aliPayBean.observe(this) {
      it.handleResponseCode({ PayHelper.startPay(this, it.result) }, { })
    }
    model.wxPayBean.observe(this) {
      it.handleResponseCode({ PayHelper.sendWechatPay(it.result!!) }, { })
    }
    // A created order leads straight to the chosen payment call, or, when payment is off, to the
    // order details screen with no payment step.
    model.order.observe(this) {
      it.handleResponseCode({
        if (AppConfig.instance.havePay) {
          // With no pay method selected the order is kept but no payment starts.
          when (model.payWay.value ?: return@handleResponseCode) {
            0 -> {
              model.aliPay(it.order_id)
            }
            1 -> {
              model.wxPay(it.order_id)
            }
            else -> {
            }
          }
        } else {
          dismissLoading()
          startActivityWithFinish(OrderDetailsActivity::class.java) { intent ->
            intent.putExtra("order_id", model.order.value!!.order_id)
          }
        }
      }, {
        dismissLoading()
        ToastUtil.instance.showToast(it)
      })
    }
    // Fires after the pay broadcast triggers checkOrder; true means paid and opens the order
    // details, false only shows a toast.
    model.orderState.observe(this) {
      dismissLoading()
      if (it) {
        startActivityWithFinish(OrderDetailsActivity::class.java) { intent ->
          intent.putExtra("order_id", model.order.value!!.order_id)
        }
      } else {
        ToastUtil.instance.showToast("订单未支付")
      }
    }
    // Clothing is requested only when the checkbox is on, which init sets from whether a cloth
    // extra exists; otherwise "-1" is sent.
    model.getManufactureDone(key!!,
        spec!!.result?.photo_params!!.spec_id,
        clothesKey = if (cbCloth.isChecked) cloth!!.clothes_key!! else "-1",
        beautify = beautify!!)
  }

  /**
   * Shows one photo, the backNum-th of the result lists (backNum 2 picks the third url), and hides
   * the arrows.
   */
  private fun singlePhoto() {
    ivTurnRight.visibility = View.GONE
    ivTurnLeft.visibility = View.GONE
    // The print url is copied only if the print list is non-empty; otherwise the previous print
    // list stays untouched.
    if (model.manufactureDone.value?.result?.url_print?.isNotEmpty() == true) {
      model.manufactureDone.value?.result?.url_print?.get(backNum)?.let {
        printPhotoUrls.clear()
        printPhotoUrls.add(it)
      }
    }
    model.manufactureDone.value?.result?.url?.get(backNum)?.let {
      photoUrls.clear()
      photoUrls.add(it)
    }
    backgroundColors.clear()
    backgroundColors.add(backgroundColor!!)
    rrColor.adapter!!.notifyDataSetChanged()
    rvPreview.adapter?.notifyDataSetChanged()
  }

  /**
   * Shows every produced photo and every spec background color, with the arrows visible for
   * paging.
   */
  private fun listPhoto() {
    ivTurnRight.visibility = View.VISIBLE
    ivTurnLeft.visibility = View.VISIBLE
    model.manufactureDone.value?.result?.url?.let {
      photoUrls.clear()
      photoUrls.addAll(it)
    }
    model.manufactureDone.value?.result?.url_print?.let {
      printPhotoUrls.clear()
      printPhotoUrls.addAll(it)
    }
    spec?.result?.photo_params?.background_color?.let {
      backgroundColors.clear()
      backgroundColors.addAll(it)
    }
    rrColor.adapter!!.notifyDataSetChanged()
    rvPreview.adapter?.notifyDataSetChanged()
  }

  /**
   * Sends -1 as backgroundId in multi-background mode and backNum otherwise; clothing is ordered
   * only if a cloth exists and its checkbox is on.
   */
  private fun pay() {
    lifecycleScope.launch {
      showLoading()
      model.createOrder(key!!,
          spec!!.result?.photo_params!!.spec_id,
          backgroundId = if (cbColors.isChecked) -1 else backNum,
          doCloth = cloth != null && cbCloth.isChecked,
          clothesKey = cloth?.clothes_key,
          fairLevel = beautify!!)
    }
  }

  override fun initEvent() {
    super.initEvent()
    rvPreview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // The snapped child's adapter position becomes currentPosition; nothing changes while no
        // view is snapped.
        snapHelper.findSnapView(layoutManager)?.let { currentPosition = layoutManager.getPosition(it) }
      }
    })
    layoutPayWay.setOnClickListener { XPopup.Builder(this).asCustom(PayWayDialog(this)).show() }
    btPay.setOnClickListener {
      MobclickAgent.onEvent(this, "preview_pay")
      // Only the vivo flavor asks the user to log in before paying
      if ("banshenphotoHuawei".lowercase(Locale.ROOT).contains("vivo")) {
        if (CacheUtil.getBoolean("Login")) {
          pay()
        } else {
          XPopup.Builder(this)
              .dismissOnTouchOutside(false)
              .isDestroyOnDismiss(true)
              .asCustom(LoginDialog(this).apply { onOK = { } })
              .show()
        }
        return@setOnClickListener
      }
      pay()
    }
    cbCloth.setOnCheckedChangeListener { buttonView, isChecked ->
      MobclickAgent.onEvent(this, "preview_cloth")
      // Choosing clothing with none picked offers to leave with changeCloth=true and unchecks the
      // box.
      if (isChecked && cloth == null) {
        XPopup.Builder(this).asConfirm("未选择正装",
            "您还未选择正装模版，请先去选择您喜爱的正装",
            "",
            "",
            {
              // The caller gets changeCloth=true so it can send the user to pick clothing.
              setResult(RESULT_OK, Intent().apply { putExtra("changeCloth", true) })
              finish()
            },
            null,
            false,
            R.layout.dialog_not_chooose_cloth).show()
        // Unchecking here runs this listener again with isChecked false, which reloads the photos
        // with clothes key "-1" and reprices.
        cbCloth.isChecked = false
      } else {
        showLoading()
        model.getManufactureDone(key!!,
            spec!!.result?.photo_params!!.spec_id,
            clothesKey = if (cbCloth.isChecked) cloth!!.clothes_key!! else "-1",
            beautify = beautify!!)
      }
      mathPrice()
    }
    // Switching modes only reprices and rebuilds the lists from the last result; no new production
    // request is made.
    cbColors.setOnCheckedChangeListener { buttonView, isChecked ->
      MobclickAgent.onEvent(this, "preview_multi")
      mathPrice()
      if (isChecked) {
        listPhoto()
      } else {
        singlePhoto()
      }
    }
    ivTurnLeft.setOnClickListener {
      // Scrolling moves to the neighbouring item, and the scroll listener then updates
      // currentPosition from the new snap view.
      if (currentPosition > 0) {
        rvPreview.scrollToPosition(currentPosition - 1)
      }
    }
    ivTurnRight.setOnClickListener {
      if (currentPosition < photoUrls.size && photoUrls.size > 1) {
        rvPreview.scrollToPosition(currentPosition + 1)
      }
    }
  }

  override fun contentView(): Int {
    return R.layout.activity_save
  }

  override fun onDestroy() {
    localBroadcastManager.unregisterReceiver(payBroadcastReceiver)
    super.onDestroy()
  }

  /**
   * Needs an order to exist: it re-checks model.order's id whenever the pay broadcast arrives.
   */
  inner class PayBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent) {
      model.checkOrder(model.order.value!!.order_id)
    }
  }

  /**
   * Starts from the server fee, or elePrice if no result yet, and any checked option overrides it:
   * both checked uses changeClothMultiBackgroundPrice, clothing alone changeClothPrice, colors
   * alone multipleBackgroundPrice.
   */
  private fun mathPrice() {
    var price = model.manufactureDone.value?.result?.fee ?: AppConfig.instance.elePrice
    if (cbCloth.isChecked && cbColors.isChecked) {
      price = AppConfig.instance.changeClothMultiBackgroundPrice
    } else if (cbCloth.isChecked) {
      price = AppConfig.instance.changeClothPrice
    } else if (cbColors.isChecked) {
      price = AppConfig.instance.multipleBackgroundPrice
    }
    // The price is divided by 100 for display, e.g. 1990 becomes "19.9".
    btPay.text = if (AppConfig.instance.havePay) getString(R.string.save_photo_button_text,
        (price.toFloat() / 100).toString()) else "保存电子照"
  }
}
