/*
 * Small helpers shared by the screens and models: view extensions for switches, hints, prices,
 * clicks and seek bars; BaseCode answer handling; JSON request bodies from one Gson; activity
 * launching; coroutine and RxJava scheduling; and analytics events. Many helpers come in two
 * forms: an extension, and a top-level function with its own JvmName that takes the receiver as
 * its first argument and only forwards to it. Every response-handling variant ends in
 * BaseCode.handleResponseCode, whose default failure path shows a toast. Background work goes to
 * the single-thread executor or the cached pool, and results come back through mainHandler or the
 * Android main-thread scheduler.
 */
package com.cymezo.banshenphoto.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.google.gson.Gson
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.adapter.BaseRecyclerAdapter
import com.cymezo.banshenphoto.base.adapter.OnItemClickListener
import com.cymezo.banshenphoto.net.bean.BaseCode
import com.cymezo.banshenphoto.net.bean.ManufactureBean
import com.umeng.analytics.MobclickAgent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.Executor
import java.util.concurrent.Executors

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback

/**
 * One shared Gson instance is used for every JSON request body and is also handed out by
 * getGson().
 */
private val gson = Gson()

/**
 * Tasks given to this executor run one at a time, in the order they were submitted.
 */
val singleThreadExecutor: Executor = Executors.newSingleThreadExecutor()

/**
 * Creates threads as needed and reuses idle ones, so tasks submitted here may run in parallel.
 */
private val cachedThreadPool: Executor = Executors.newCachedThreadPool()

/**
 * Bound to the main looper, so anything posted here runs on the UI thread;
 * ShapeCameraGuideTipsDialog posts its delayed close here.
 */
val mainHandler = Handler(Looper.getMainLooper())

/**
 * 通用的设置开关背景方法。
 *
 * @param uncheckedRes 未选中状态的资源ID。
 * @param checkedRes 选中状态的资源ID。
 */
fun CompoundButton.setSwitchBackground(
    uncheckedRes: Int = R.mipmap.switch_red_unchecked,
    checkedRes: Int = R.mipmap.switch_red_checked
) {
    // Each call builds a new drawable, and both images are loaded with the button's own theme.
    val stateListDrawable = StateListDrawable().apply {
        val uncheckedDrawable = resources.getDrawable(uncheckedRes, context.theme)
        val checkedDrawable = resources.getDrawable(checkedRes, context.theme)

        // StateListDrawable uses the first state set that matches, so the checked state must be
        // added before the enabled and empty entries.
        addState(intArrayOf(android.R.attr.state_checked), checkedDrawable)
        // For example, a checked button matches the first entry, an enabled unchecked one matches
        // this entry, and a disabled unchecked one matches the empty set.
        addState(intArrayOf(android.R.attr.state_enabled), uncheckedDrawable)
        // The empty state set matches any state, so a disabled, unchecked button still shows the
        // unchecked image.
        addState(intArrayOf(), uncheckedDrawable)
    }
    // Replaces the whole background, so any background set earlier on the button is lost.
    this.background = stateListDrawable
}

/**
 * 设置带有颜色的提示文本。
 *
 * @param text 要显示的文本。
 * @param textSize 文本大小。
 * @param textColor 文本颜色。
 */
fun EditText.setColoredHint(text: String, textSize: Int, textColor: String) {
    // With dip = true, AbsoluteSizeSpan reads textSize as dp. Color.parseColor throws
    // IllegalArgumentException if textColor is not a valid color string.
    this.hint = SpannableString(text).apply {
        // Both spans cover the whole hint, from 0 to its length. For example, textSize 14 with
        // "#999999" draws the hint at 14 dp in that colour, whatever the field's own text size.
        setSpan(
            AbsoluteSizeSpan(textSize, true), 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        setSpan(
            ForegroundColorSpan(Color.parseColor(textColor)), 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
    }
}

/**
 * 扩展函数，设置 RecyclerView 的点击事件监听器。
 *
 * @param block 点击事件的处理逻辑。
 */
fun <T> BaseRecyclerAdapter<T>.setOnItemClickListener(block: (View, Int, T) -> Unit) {
    // Assigning here replaces any click listener already set on the adapter.
    this.onItemClickListener = object : OnItemClickListener<T> {
        // Forwards the adapter's arguments unchanged, so block receives the clicked view, the
        // position and the item, in that order.
        override fun onItemClick(view: View, position: Int, item: T) {
            block(view, position, item)
        }
    }
}

/**
 * 扩展函数，为 SeekBar 添加监听器。
 *
 * @param onProgressChanged 进度改变时的操作。
 * @param onStartTrackingTouch 开始拖动时的操作。
 * @param onStopTrackingTouch 停止拖动时的操作。
 */
fun SeekBar.createSeekBarListener(
    onProgressChanged: (SeekBar?, Int, Boolean) -> Unit = { _, _, _ -> },
    onStartTrackingTouch: (SeekBar?) -> Unit = {},
    onStopTrackingTouch: (SeekBar?) -> Unit = {}
): SeekBar.OnSeekBarChangeListener = MultiSeekBarChangeListener(onProgressChanged, onStartTrackingTouch, onStopTrackingTouch).also(
    ::setOnSeekBarChangeListener
)

/**
 * 根据提供的价格动态显示价格信息。
 *
 * @param price 价格，以分为单位。
 */
fun TextView.setPriceText(price: Int) {
    val spannableBuilder = SpannableStringBuilder()

    // Traced for 500 fen: 500 / 100 = 5.0, which splits into "5" at 18 dp and ".0" at 12 dp, after
    // the 12 dp ￥. Likewise, 1 fen gives "0" and ".01".
    spannableBuilder.append(
        "￥", AbsoluteSizeSpan(12, true), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    // Splits the yuan value at the dot. For example, 1990 fen becomes 19.9, which is shown as a
    // large "19" followed by a small ".9". If there are not exactly two parts, only the ¥ sign is
    // shown.
    price.toFloat().div(100).toString().split(".").also {
        if (it.size == 2) {
            spannableBuilder.append(
                it[0], AbsoluteSizeSpan(18, true), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableBuilder.append(
                ".${it[1]}", AbsoluteSizeSpan(12, true), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
    // This span is applied after all appends so it covers the whole text, including the ¥ sign.
    spannableBuilder.setSpan(
        ForegroundColorSpan(Color.parseColor("#282829")), 0, spannableBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    )
    this.text = spannableBuilder
}

/**
 * 在TextView中动态显示价格信息。
 *
 * @param price 要显示的价格，单位为分。
 * @param prefixSize 货币符号的文本大小。
 * @param priceSize 价格的文本大小。
 * @param color 文本颜色。
 */
fun TextView.setPriceTextStyled(
    price: Int,
    prefixSize: Int,
    priceSize: Int,
    color: String = "#FF9F00"
) {
    // Unlike setPriceText, the number stays one span at priceSize. For example, 1990 fen with
    // sizes 12 and 20 shows ￥ at 12 dp and "19.9" at 20 dp, all in color.
    val sb = SpannableStringBuilder().apply {
        append("￥", AbsoluteSizeSpan(prefixSize, true), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Float-to-string keeps at least one decimal, so 100 fen is shown as "1.0".
        append(price.toFloat().div(100).toString(), AbsoluteSizeSpan(priceSize, true), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The colour span is set after both appends so it covers the sign and the number;
        // Color.parseColor throws for an invalid string.
        setSpan(ForegroundColorSpan(Color.parseColor(color)), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }
    this.text = sb
}

/**
 * 将时间戳转换为格式化的时间字符串。
 * 这个函数被标记为 @SuppressLint("SimpleDateFormat")，以抑制 Android Lint 关于日期格式化的警告。
 *
 * @param stamp 时间戳，单位为秒。
 * @return 格式化的时间字符串。
 */
@SuppressLint("SimpleDateFormat")
fun formatTimestamp(stamp: Long): String =
    SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(stamp * 1000))

/**
 * 使用特定的执行器订阅一个Observable，并在主线程上接收结果。
 *
 * @param executor 用于执行订阅的执行器。
 * @param next 成功接收数据时的回调。
 * @param error 出错时的回调。
 * @return 返回一个Disposable对象，可以用来取消订阅。
 */
fun <T> Observable<T>.subscribeOnExecutor(
    executor: Executor, success: Consumer<T>, error: Consumer<Throwable>
) = scheduleOnExecutor(executor).subscribe(success, error)

/**
 * 扩展函数，用于将任意对象转换为JSON格式的请求体。
 */
fun Any.toJsonRequestBody(): RequestBody =
    gson.toJson(this).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

/**
 * 为ComponentActivity提供一个惰性初始化的ViewModel。
 */
inline fun <reified VM : ViewModel> ComponentActivity.viewModelOf(): Lazy<VM> = lazy {
    // The ViewModel is created on first access and is scoped to this activity, so it is kept
    // across configuration changes.
    ViewModelProvider(this).get(VM::class.java)
}

/**
 * Replaces whatever the clipboard held with one plain-text item; label is the clip's description,
 * not the pasted text.
 */
fun Context.copyToClipboard(label: String, text: String) {
    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
        ClipData.newPlainText(label, text)
    )
}

/**
 * 扩展函数，为 SeekBar 创建一个进度改变监听器。
 *
 * @param action 进度改变时的回调。
 */
fun SeekBar.createProgressListener(
    action: (SeekBar?, Int, Boolean) -> Unit = { _, _, _ -> }
): SeekBar.OnSeekBarChangeListener = ProgressChangeListener(action).also(::setOnSeekBarChangeListener)

/**
 * Codes from 200 to 299 count as success. Any other code calls fail, using the server's error text
 * if present and otherwise a message for 5xx, 4xx, or other codes such as 0 or 3xx.
 */
fun BaseCode.handleResponseCode(
    success: () -> Unit,
    fail: (String) -> Unit = { ToastUtil.instance.showToast(it) },
) {
    // Worked cases: 201 runs success; 503 with no error text calls fail with "服务器开小差了，请稍后重试"; 404
    // gets "网络请求错误"; and 0 or 302 gets "网络请求异常". Whenever error is non-null, it is passed instead
    // in every failing branch.
    when (code) {
        in 200..299 -> {
            success()
        }

        in 500..599 -> {
            fail(error ?: "服务器开小差了，请稍后重试")
        }

        in 400..499 -> {
            fail(error ?: "网络请求错误")
        }

        else -> {
            fail(error ?: "网络请求异常")
        }
    }
}


/**
 * Wraps action in StopTrackingListener, installs it and returns it. A SeekBar holds only one
 * change listener, so this replaces any listener set before, as createProgressListener and
 * createSeekBarListener also do.
 */
fun SeekBar.createStopTrackingListener(
    action: (SeekBar?) -> Unit = {}
): SeekBar.OnSeekBarChangeListener = StopTrackingListener(action).also(::setOnSeekBarChangeListener)

/**
 * Failures go to the default fail handler, which shows a toast.
 */
fun BaseCode.handleResponseCodeSimple(
    success: () -> Unit
) = handleResponseCode(success)

/**
 * A finished manufacture task: [success] for a 2xx code, else the server's message as a toast.
 */
fun ManufactureBean.handleManufactureResult(success: () -> Unit) = handleResponseCode(success)

/**
 * Same as handleResponseCode but with fail required, so nothing is toasted unless the caller's
 * fail does so.
 */
fun BaseCode.handleResponse(success: () -> Unit, fail: (String) -> Unit) = handleResponseCode(success, fail)

/**
 * The top-level functions here take the receiver as an argument and only forward to the extension.
 * Each needs its JvmName because on the JVM it would otherwise have the same static signature as
 * the extension it wraps, for example handleResponseCode(BaseCode, Function0, Function1).
 */
@JvmName("handleResponseCodeOf")
fun handleResponseCode(code: BaseCode, success: () -> Unit, catcher: (String) -> Unit = { ToastUtil.instance.showToast(it) }) =
    code.handleResponseCode(success, catcher)

/**
 * Failures show the default toast.
 */
@JvmName("handleResponseCodeSimpleOf")
fun handleResponseCodeSimple(code: BaseCode, success: () -> Unit) = code.handleResponseCodeSimple(success)

/**
 * Produces the same JSON body as obj.toJsonRequestBody(), serialised with the shared Gson.
 */
@JvmName("toJsonRequestBodyOf")
fun toJsonRequestBody(any: Any): RequestBody = any.toJsonRequestBody()

@JvmName("copyToClipboardOf")
fun copyToClipboard(context: Context, label: String, text: String) = context.copyToClipboard(label, text)

@JvmName("setColoredHintOf")
fun setColoredHint(editText: EditText, text: String, textSize: Int, textColor: String) =
    editText.setColoredHint(text, textSize, textColor)

/**
 * Keeps the same default color as the extension, so both forms show #FF9F00 when no colour is
 * given.
 */
@JvmName("setPriceTextStyledOf")
fun setPriceTextStyled(textView: TextView, price: Int, prefixSize: Int, priceSize: Int, color: String = "#FF9F00") =
    textView.setPriceTextStyled(price, prefixSize, priceSize, color)

/**
 * Each call creates a new debounced listener with its own timestamp and replaces the view's click
 * listener.
 */
@JvmName("setOnDebouncedClickListenerOf")
fun setOnDebouncedClickListener(view: View, block: (View) -> Unit) = view.setOnDebouncedClickListener(block)

// 扩展函数：接受两个可选的 lambda，处理失败和响应成功的情况
fun <T> Call<T>.enqueueCall(
    onError: (Call<T>, Throwable) -> Unit = { _, _ -> }, // 错误处理的默认空 lambda
    onResponse: (Call<T>, T) -> Unit = { _, _ -> }        // 成功响应的默认空 lambda
): Callback<T> =
    RetrofitCallback(onError, onResponse).also { enqueue(it) }

/**
 * Hands out the cached pool, whose tasks may run in parallel, unlike those on
 * singleThreadExecutor.
 */
fun getCachedExecutor() = cachedThreadPool

/**
 * The same instance that toJsonRequestBody uses, so JSON made with it follows the same settings.
 */
fun getGson() = gson

/**
 * 扩展函数，用于启动一个Activity，并传入所需的参数。
 *
 * @param clazz 要启动的Activity的Class对象。
 * @param block 用于设置意图额外数据的lambda。
 * @param finishCurrent 是否在启动新Activity后关闭当前Activity。
 */
fun Activity?.startActivityWithFinish(
    clazz: Class<*>,
    finishCurrent: Boolean = false,
    block: Intent.(Intent) -> Unit = {}
) {
    // 确保调用此函数的Activity实例不为空
    if (this != null) {
        // 在当前Activity上下文中创建一个意图（Intent）来启动指定的Activity
        val intent = Intent(this, clazz).also { it.block(it) }
        // 启动新的Activity
        startActivity(intent)
        // 如果指定了结束当前Activity的标志
        if (finishCurrent) {
            // 结束当前Activity
            finish()
        }
    }
}

/**
 * 扩展函数，用于启动一个Activity，并传入所需的参数。
 *
 * @param clazz 要启动的Activity的Class对象。
 * @param requestCode onActivityResult requestCode
 * @param block 用于设置意图额外数据的lambda。
 */
fun Activity?.startActivityForResult(
    clazz: Class<*>,
    requestCode: Int,
    block: Intent.(Intent) -> Unit = {}
) {
    // A null receiver does nothing.
    this?.let { it.startActivityForResult(Intent(it, clazz).also { intent -> intent.block(intent) }, requestCode) }
}

/**
 * activity may be null, in which case nothing is started or finished.
 */
@JvmName("startActivityWithFinishFrom")
fun startActivityWithFinish(activity: Activity?, clazz: Class<*>, finishCurrent: Boolean = false, configIntent: Intent.(Intent) -> Unit = {}) =
    activity.startActivityWithFinish(clazz, finishCurrent, configIntent)

/**
 * T is reified because the function is inline, so T::class.java is known at the call site. For
 * example, startActivityWithFinish<X>(true) opens X and then finishes this activity.
 */
inline fun <reified T : Activity> Activity.startActivityWithFinish(finishCurrent: Boolean = false, noinline putData: Intent.(Intent) -> Unit = {}) =
    startActivityWithFinish(T::class.java, finishCurrent, putData)

/**
 * A null activity starts nothing.
 */
@JvmName("startActivityForResultFrom")
fun startActivityForResult(activity: Activity?, clazz: Class<*>, requestCode: Int, configIntent: Intent.(Intent) -> Unit = {}) =
    activity.startActivityForResult(clazz, requestCode, configIntent)

/**
 * 在Lifecycle作用域内启动一个协程。
 *
 * @param context 指定协程运行的上下文。
 * @param start 协程启动模式。
 * @param block 协程的执行体。
 * @return 返回创建的协程的Job。
 */
fun LifecycleOwner.launchInLifecycleScope(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT, // 默认协程启动模式
    block: suspend CoroutineScope.() -> Unit
) = lifecycleScope.launch(context, start, block)

/**
 * 为视图添加点击防抖功能的扩展函数。
 *
 * @param block 点击事件的处理逻辑。
 */
fun View.setOnDebouncedClickListener(block: (View) -> Unit) {
    // The value starts at 0, so the first click always goes through. Each view has its own
    // timestamp.
    var lastClickTime = 0L
    // Replaces any click listener already on the view; lastClickTime lives in this closure.
    setOnClickListener { view ->
        // 获取当前时间戳
        val now = System.currentTimeMillis()
        // 判断是否超过规定的防抖时间
        if (now - lastClickTime > 800) {
            // Only accepted clicks move the clock. For example, clicks at t, t+500 and t+900 ms
            // run block at t and at t+900, since a 500 ms gap is not over 800 but a 900 ms gap is.
            // A gap of exactly 800 is still dropped.
            lastClickTime = now
            block(view)
        } else {
            // A dropped click only logs, and block is not called.
            Logger.debug("点太快")
        }
    }
}

/**
 * 转换Bitmap到字节数组的扩展函数。
 * 注意：这个方法将Bitmap编码为PNG格式的字节数组。
 *
 * @return 编码后的字节数组。
 */
fun Bitmap.toPngBytes(): ByteArray {
    // The whole PNG is built in memory; the bitmap itself is neither changed nor recycled.
    val bos = ByteArrayOutputStream()
    // PNG is lossless, so the quality value of 100 is ignored.
    this.compress(Bitmap.CompressFormat.PNG, 100, bos)
    // toByteArray returns a copy of the buffer's bytes.
    return bos.toByteArray()
}

/**
 * 事件跟踪方法
 */
fun Context?.trackEvent(track: String) {
    // A null context drops the event without any message.
    this?.let {
        // Passes track to MobclickAgent.onEvent as the event id.
        MobclickAgent.onEvent(it, track)
    }
}

/**
 * 用于在指定的执行器上执行RxJava流的扩展函数。
 * 订阅在指定执行器上执行，观察切换到主线程。
 *
 * @param executor 执行器，用于指定执行订阅的线程。
 * @return 返回一个调度在指定执行器上的RxJava流。
 */
fun <T> Observable<T>.scheduleOnExecutor(executor: Executor): Observable<T> =
    subscribeOn(Schedulers.from(executor)).observeOn(AndroidSchedulers.mainThread())
