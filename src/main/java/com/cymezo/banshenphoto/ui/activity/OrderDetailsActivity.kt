/*
 * Shows one order's details. It loads the order by the id in the launching intent and fills its
 * views from the view model's LiveData results. It also wires the action buttons according to
 * whether the order is paid and printable. init registers the observers and requests the order,
 * and each orderInfo result goes through setUpView, which refills the shared lists in place and
 * notifies their adapters. Printing stores serialNumber and index, either directly or through the
 * colour dialog's onChooseColor callback, before calling printPlatform, and the printPlatform
 * observer reads both to open the composing web page. A successful payment returns with request
 * code 22852 and reloads the order.
 */
package com.cymezo.banshenphoto.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.AppConfig
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.base.WxAuthHolder
import com.cymezo.banshenphoto.base.adapter.OnItemClickListener
import com.cymezo.banshenphoto.net.bean.InfoOrderEle
import com.cymezo.banshenphoto.net.bean.ShapeBackgroundBean
import com.cymezo.banshenphoto.net.bean.SpecColorBean
import com.cymezo.banshenphoto.adapter.BackgroundColorAdapter
import com.cymezo.banshenphoto.adapter.OrderExtrasAdapter
import com.cymezo.banshenphoto.adapter.OrderShapeBackgroundAdapter
import com.cymezo.banshenphoto.ui.adapter.ShapePhotoAdapter
import com.cymezo.banshenphoto.ui.dialog.AvatarDialog
import com.cymezo.banshenphoto.ui.dialog.ChoosePrintColorDialog
import com.cymezo.banshenphoto.ui.dialog.LoginDialog
import com.cymezo.banshenphoto.ui.dialog.PhotoDownloadDialog
import com.cymezo.banshenphoto.ui.dialog.SaveOrderPhotoDialog
import com.cymezo.banshenphoto.ui.model.OrderDetailsViewModel
import com.cymezo.banshenphoto.util.BackPressHandler
import com.cymezo.banshenphoto.util.CacheUtil
import com.cymezo.banshenphoto.util.PayHelper
import com.cymezo.banshenphoto.util.ToastUtil
import com.cymezo.banshenphoto.util.copyToClipboard
import com.cymezo.banshenphoto.util.formatTimestamp
import com.cymezo.banshenphoto.util.handleResponseCodeSimple
import com.cymezo.banshenphoto.util.loginWechat
import com.cymezo.banshenphoto.util.setOnDebouncedClickListener
import com.cymezo.banshenphoto.util.setPriceTextStyled
import com.cymezo.banshenphoto.util.startActivityForResult
import com.cymezo.banshenphoto.util.startActivityWithFinish
import com.lxj.xpopup.XPopup
import com.umeng.analytics.MobclickAgent

class OrderDetailsActivity : BaseActivity(), SaveOrderPhotoDialog.ISavePhotoMethodListener,
    ChoosePrintColorDialog.IChooseColorListener {

    /**
     * Stays null only when the intent lacks order_id, and init then finishes early, so later uses
     * of orderId!! run only with an id present.
     */
    private var orderId: String? = null
    /**
     * Background position sent to the print platform and later passed on as the back_number extra;
     * printPhoto or onChooseColor sets it before each printPlatform request.
     */
    private var index = 0
    /**
     * Preview image URLs given to ShapePhotoAdapter in init; setUpView clears and refills this
     * list on each load and then notifies that adapter.
     */
    private val photoUrls = mutableListOf<String>()
    /**
     * Print image URLs handed to the same adapter as photoUrls; left empty when the order has no
     * url_print.
     */
    private val printUrls = mutableListOf<String>()//冲印照
    /**
     * Serial number of the order being printed, recorded together with index before the
     * printPlatform request.
     */
    private var serialNumber = ""
    private val linearLayoutManager by lazy {
        LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
    }
    /**
     * Makes the horizontal preview list settle on a single item after a fling.
     */
    private val linearSnapHelper = LinearSnapHelper()
    private val imgColors = mutableListOf<ShapeBackgroundBean>()//背景图
    private val colors = mutableListOf<SpecColorBean>()//背景纯色
    private val extras = mutableListOf<InfoOrderEle.AdditionalComposition>()           //附加合成所有列表

    private val colorItemClickListener = object : OnItemClickListener<SpecColorBean> {

        override fun onItemClick(view: View, position: Int, data: SpecColorBean) {
            // A position passes if it is below the size of either background list. For example,
            // with 3 colours and no images, position 2 passes because 2 < 3, and the preview
            // scrolls to item 2, so choice i lines up with preview item i.
            if (position < imgColors.size || position < colors.size) {
                findViewById<RecyclerView>(R.id.rvPreview).scrollToPosition(position)
            }
        }
    }
    private val shapeColorItemClickListener = object : OnItemClickListener<ShapeBackgroundBean> {

        override fun onItemClick(view: View, position: Int, data: ShapeBackgroundBean) {
            // Same guard as the colour listener, used by the background-image picker.
            if (position < imgColors.size || position < colors.size) {
                findViewById<RecyclerView>(R.id.rvPreview).scrollToPosition(position)
            }
        }
    }

    private val model by lazy {
        ViewModelProvider(this)[OrderDetailsViewModel::class.java]
    }

    private fun downloadSuccessMessage(): CharSequence {
        return SpannableStringBuilder("证件照已保存,请到")
            .append("相册里(其他相册/不常用图集)找到 半身照 文件夹").append("里查找证件照").apply {
                // Index 9 is the length of the first string, and the second appended string has 25
                // characters, so 9 to 34 bolds exactly the album path. Editing either string
                // requires new indices.
                setSpan(StyleSpan(Typeface.BOLD), 9, 34, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
    }

    override fun init(savedInstanceState: Bundle?) {
        orderId = intent.getStringExtra("order_id")

        if (orderId == null) {
            ToastUtil.instance.showToast(getString(R.string.app_data_exception))
            finish()
            return
        }
        findViewById<TextView>(R.id.tvOrderNum).text = orderId

        // Stays hidden unless setUpView finds more than one background colour or image.
        findViewById<RecyclerView>(R.id.rvColor).visibility = View.GONE

        findViewById<RecyclerView>(R.id.rvPreview).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.rvPreview).adapter =
            ShapePhotoAdapter(this, photoUrls, printUrls)
        // The snap helper is attached after the layout manager and adapter are set on the same
        // preview list.
        linearSnapHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.rvPreview))
        findViewById<RecyclerView>(R.id.rvExtra).adapter = OrderExtrasAdapter(this, extras)

        // Every observer below calls hideLoading, so the spinner clears whichever result arrives.
        showLoading()
        observe()
        // When AppConfig says payment is off, the price, its title and the extras list are hidden
        // for the whole screen.
        if (!AppConfig.instance.havePay) {
            findViewById<TextView>(R.id.tvPrice).visibility = View.GONE
            findViewById<TextView>(R.id.tvPriceTitle).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rvExtra).visibility = View.GONE
        }
        // The result comes back through model.orderInfo, or through model.error on failure.
        model.orderDetail(orderId!!)
    }

    override fun initEvent() {
        findViewById<Button>(R.id.btCopyCode).setOnDebouncedClickListener {
            copyToClipboard(this, "订单号", orderId!!)
            ToastUtil.instance.showShort("复制成功")
        }
    }

    private fun observe() {
        // When a WeChat auth code arrives, the cached "Login" flag is stored so that pay() can
        // read it on a later tap.
        WxAuthHolder.instance.observe(this) {
            if (it.code != null) {
                PayHelper.lastPayResult = "Login"
                CacheUtil.putBoolean("Login", true)
            }
        }
        model.error.observe(this) {
            hideLoading()
            ToastUtil.instance.showLongMessage(it)
        }
        // The response goes to handleResponseCodeSimple with a block that builds the views only
        // when result is non-null.
        model.orderInfo.observe(this) {
            hideLoading()
            handleResponseCodeSimple(it) {
                it.result?.let { order -> setUpView(order) }
            }
        }
        // A non-null map opens ComposingWebActivity with the serial number and background index
        // stored before the request, with the map's string form as the URL. A null map only shows
        // a retry toast.
        model.printPlatform.observe(this) { map ->
            hideLoading()
            if (map != null) {
                startActivityWithFinish(this, ComposingWebActivity::class.java, false) {
                    putExtra("serial_number", serialNumber)
                    // index is the background chosen in onChooseColor, or the order's own
                    // back_number when it has only one print URL.
                    putExtra("back_number", index)
                    putExtra("url", map.toString())
                    putExtra("UserAgent", " app/leqiApp")
                }
            } else {
                ToastUtil.instance.showShort("冲印准备失败，请稍后重试~")
            }
        }
        // true shows the bold album-path message built by downloadSuccessMessage, and false shows
        // a short failure toast.
        model.downloadStatus.observe(this) {
            hideLoading()
            if (it) {
                ToastUtil.instance.showLong(downloadSuccessMessage())
            } else {
                ToastUtil.instance.showToast("下载失败")
            }
        }
        model.emailSendStatus.observe(this) {
            hideLoading()
            handleResponseCodeSimple(it) {
                ToastUtil.instance.showLong(getString(R.string.msg_mail_already_sent))
            }
        }
        // After a cancellation is accepted, the screen closes, because the order can no longer be
        // paid or listed.
        model.deleteStatus.observe(this) {
            hideLoading()
            handleResponseCodeSimple(it) {
                ToastUtil.instance.showLongAlert("订单已取消")
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 22852 is the request code pay() uses for PaymentMethodActivity. A successful payment
        // reloads the order, so the status and buttons switch to the paid layout.
        if (requestCode == 22852 && resultCode == RESULT_OK) {
            model.orderDetail(orderId!!)
        }
    }

    private fun pay(ele: InfoOrderEle) {

        // The channel is a fixed lowercased string, so the vivo test always gives the same answer
        // for this build. With this value it is false, and the else branch runs.
        val channel = "banshenphotoHuawei".lowercase()
        if (channel.contains("vivo")) {
            // On the vivo path, payment opens only if the "Login" flag was cached by the WeChat
            // observer; otherwise a non-dismissable login dialog calls loginWechat on OK.
            val isLogin = CacheUtil.getBoolean("Login")
            if (isLogin) {
                startActivityForResult(
                    this,
                    PaymentMethodActivity::class.java,
                    22852
                ) {
                    putExtra("order", ele)
                }
            } else {
                val loginDialog = LoginDialog(this)
                loginDialog.onOK = { loginWechat() }
                XPopup.Builder(this)
                    .dismissOnTouchOutside(false)
                    .isDestroyOnDismiss(true)
                    .asCustom(loginDialog)
                    .show()
            }
        } else {
            startActivityForResult(
                this,
                PaymentMethodActivity::class.java,
                22852
            ) {
                putExtra("order", ele)
            }
        }
    }

    private fun printPhoto(ele: InfoOrderEle) {
        // The analytics event name depends on whether the spec has background images.
        if (ele.spec_add_params?.background_img.isNullOrEmpty())
            MobclickAgent.onEvent(this, "ID_print")
        else
            MobclickAgent.onEvent(this, "model_print")
        if (!ele.url_print.isNullOrEmpty()) {
            // With several print URLs the user picks one in ChoosePrintColorDialog, which calls
            // back onChooseColor. With exactly one URL, the order's own serial_number and
            // back_number are sent directly.
            if (ele.url_print!!.size > 1) {//多张冲印径
                XPopup.Builder(this)
                    .asCustom(ChoosePrintColorDialog(this, ele, this))
                    .show()
            } else {
                showLoading()
                serialNumber = ele.serial_number
                index = ele.back_number
                model.printPlatform(ele.serial_number, ele.back_number, this)
            }
        } else {
            // Reached when url_print is null or empty.
            ToastUtil.instance.showShortNotice("该规格不可冲印")
        }
    }


    private fun showSavePhotoDialog(ele: InfoOrderEle) {
        XPopup.Builder(this).asCustom(SaveOrderPhotoDialog(this, ele, this))
            .show()
    }

    @SuppressLint("SetTextI18n")
    private fun setUpView(ele: InfoOrderEle) {
        findViewById<TextView>(R.id.tvOrderTime).text = "下单时间：" + formatTimestamp(ele.create_time)
        findViewById<TextView>(R.id.tvSpecName).text = ele.spec_name
        setPriceTextStyled(findViewById<TextView>(R.id.tvPrice),ele.fee,10,20,"#F84519")

        // Reads the first two entries of px_size, so [100, 200] becomes "100x200px"; mm_size is
        // formatted the same way with "mm".
        findViewById<TextView>(R.id.tvSpecPx).text = ele.px_size[0] + "x" + ele.px_size[1] + "px"
        findViewById<TextView>(R.id.tvSpecSize).text =
            ele.mm_size[0] + "x" + ele.mm_size[1] + "mm"
        findViewById<TextView>(R.id.tvPrint).text = if (ele.is_print) "是" else "否"
        // An empty ppi is shown as is, so the field never reads a bare "dpi".
        findViewById<TextView>(R.id.tvSpecDpi).text =
            if (ele.ppi.isEmpty()) ele.ppi else ele.ppi + "dpi"

        photoUrls.clear()
        photoUrls.addAll(ele.url)

        printUrls.clear()
        ele.url_print?.let { printUrls.addAll(it) }

        findViewById<RecyclerView>(R.id.rvPreview).adapter?.notifyDataSetChanged()

        // A paid order gets either a single save button or save plus print, depending on is_print.
        // An unpaid order gets cancel and pay on the left and right buttons.
        if (ele.order_state) {
            findViewById<ImageView>(R.id.ivStatus).setImageResource(R.mipmap.ic_already_paid)
            findViewById<TextView>(R.id.tvStatus).text = "已付款"
            if (!ele.is_print) {
                //只有下载按钮
                findViewById<Button>(R.id.btSingle).visibility = View.VISIBLE
                findViewById<Button>(R.id.btLeft).visibility = View.GONE
                findViewById<Button>(R.id.btRight).visibility = View.GONE

                findViewById<Button>(R.id.btSingle).setOnDebouncedClickListener {
                    showSavePhotoDialog(ele)
                }
            } else {
                findViewById<Button>(R.id.btSingle).visibility = View.GONE
                findViewById<Button>(R.id.btLeft).visibility = View.VISIBLE
                findViewById<Button>(R.id.btRight).visibility = View.VISIBLE
                findViewById<Button>(R.id.btLeft).text = "保存电子照"
                //保存电子照按钮
                findViewById<Button>(R.id.btLeft).setOnDebouncedClickListener {
                    showSavePhotoDialog(ele)
                }

                findViewById<Button>(R.id.btRight).text = "去冲印"
                //冲印按钮
                findViewById<Button>(R.id.btRight).setOnDebouncedClickListener {
                    printPhoto(ele)
                }
            }
        } else {
            findViewById<ImageView>(R.id.ivStatus).setImageResource(R.mipmap.ic_waiting_pay)
            findViewById<TextView>(R.id.tvStatus).text = "待付款"

            findViewById<Button>(R.id.btLeft).text = "取消订单"
            findViewById<Button>(R.id.btLeft).setOnDebouncedClickListener {
                // The confirm action shows loading and requests deletion, and the deleteStatus
                // observer then closes the screen.
                XPopup.Builder(this)
                    .asConfirm(
                        "确认取消订单吗？",
                        "取消订单后，订单将无法继续支付且不在列表中展示，确定取消吗？",
                        "取消",
                        "确定",
                        {
                            showLoading()
                            model.delOrder(ele.order_id)
                        },
                        null,
                        false,
                        R.layout.dialog_confirm
                    )
                    .show()
            }

            findViewById<Button>(R.id.btRight).text = "去支付"
            findViewById<Button>(R.id.btRight).setOnDebouncedClickListener {
                pay(ele)
            }
        }
        // Without background images the avatar overlay is off, and the colour picker appears only
        // for more than one plain colour. One colour or none leaves rvColor hidden.
        if (ele.spec_add_params?.background_img.isNullOrEmpty()) {
            val adapter =
                findViewById<RecyclerView>(R.id.rvPreview).adapter as ShapePhotoAdapter
            adapter.setShowAvatar(false)
            if (ele.spec_add_params?.background_color.isNullOrEmpty())//如果没有背景图，也没有背景纯色
            {

            } else if (ele.spec_add_params!!.background_color!!.size > 1) {//如果纯色大于1个
                colors.clear()
                colors.addAll(ele.spec_add_params!!.background_color!!)

                findViewById<RecyclerView>(R.id.rvColor).visibility = View.VISIBLE
                // The adapter is created on the first load only; later loads refill colors in
                // place and just notify.
                if (findViewById<RecyclerView>(R.id.rvColor).adapter == null) {
                    val shapeColorAdapter = BackgroundColorAdapter(this, colors)
                    shapeColorAdapter.setOnItemClickListener(colorItemClickListener)
                    findViewById<RecyclerView>(R.id.rvColor).adapter = shapeColorAdapter
                } else {
                    findViewById<RecyclerView>(R.id.rvColor).adapter?.notifyDataSetChanged()
                }
            }
        } else {
            // The avatar button appears only when url_extra has entries, and it opens AvatarDialog
            // with the first URL.
            if (!ele.url_extra.isNullOrEmpty()) {
                findViewById<ConstraintLayout>(R.id.layoutAvatar).visibility = View.VISIBLE
                findViewById<Button>(R.id.btAvatar).setOnDebouncedClickListener {
                    XPopup.Builder(this).asCustom(ele.url_extra?.get(0)?.let { AvatarDialog(this, it) }).show()
                }
            }

            // Same pattern as the colour case: the image picker is shown only for more than one
            // background image, and its adapter is built once.
            if (ele.spec_add_params!!.background_img!!.size > 1) {
                imgColors.clear()
                imgColors.addAll(ele.spec_add_params!!.background_img!!)

                findViewById<RecyclerView>(R.id.rvColor).visibility = View.VISIBLE

                if (findViewById<RecyclerView>(R.id.rvColor).adapter == null) {
                    val shapeColorAdapter = OrderShapeBackgroundAdapter(this, imgColors)
                    shapeColorAdapter.setOnItemClickListener(shapeColorItemClickListener)
                    findViewById<RecyclerView>(R.id.rvColor).adapter = shapeColorAdapter
                } else {
                    findViewById<RecyclerView>(R.id.rvColor).adapter?.notifyDataSetChanged()
                }
            }
        }

        // Extras are replaced only when the order carries a composition list; otherwise the
        // previous entries stay in place.
        ele.composition?.additional_composition?.let {
            extras.clear()
            extras.addAll(it)
            findViewById<RecyclerView>(R.id.rvExtra).adapter?.notifyDataSetChanged()
        }

    }

    /**
     * Called from SaveOrderPhotoDialog. After the analytics event, the download dialog opens only
     * through requestPermission with code 113.
     */
    override fun savePhoto(data: InfoOrderEle) {
        if (data.spec_add_params?.background_img.isNullOrEmpty())
            MobclickAgent.onEvent(this, "ID_download")
        else
            MobclickAgent.onEvent(this, "model_download")
        requestPermission(113) {
            PhotoDownloadDialog.show(this, data)
        }
    }

    /**
     * The model call takes theme before fileName, which is the reverse of this method's
     * parameters. The outcome arrives through emailSendStatus.
     */
    override fun sendEmail(eMail: String, fileName: String, theme: String, note: String) {
        ToastUtil.instance.showLong("邮件发送中...")
        model.sendEmail(orderId!!, eMail, theme, fileName, note)
    }

    /**
     * Back handling goes entirely to BackPressHandler, and super is not called here.
     */
    override fun onBackPressed() {
        BackPressHandler.instance.handleBackPressed()
    }

    /**
     * The chosen position becomes both the back_number sent to the platform and the index later
     * passed to ComposingWebActivity.
     */
    override fun onChooseColor(position: Int, infoOrderEle: InfoOrderEle) {
        showLoading()
        index = position
        serialNumber = infoOrderEle.serial_number
        model.printPlatform(infoOrderEle.serial_number, position, this)
    }

    override fun contentView() = R.layout.activity_order_details
}
