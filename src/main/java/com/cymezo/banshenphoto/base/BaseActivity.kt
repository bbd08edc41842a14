/*
 * Shared base for the app's screens. onCreate sets the layout and then calls empty open hooks in a
 * fixed order, so a subclass overrides only the hooks it needs. The activity keeps at most one
 * centred ProgressBar over the content. It maps short codes to runtime permission requests through
 * a lazily created PermissionHelper and forwards the results to it. It also opens the Gallery
 * picker with an image engine backed by Glide, and several members are aliases that call the same
 * method under another name.
 */
package com.cymezo.banshenphoto.base

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.databinding.DialogDeleteAccountBinding
import com.cymezo.banshenphoto.util.PermissionHelper
import com.cymezo.banshenphoto.util.ToastUtil
import com.cymezo.banshenphoto.util.mainHandler
import com.cymezo.banshenphoto.util.viewModelOf
import com.cymezo.gallery.Gallery
import com.cymezo.gallery.ImageEngine

/**
 * Base of every screen: sets [contentView], then runs [init], [initView], [initViews], [initDefaults],
 * [initData], [initEvent] and [onAfterInit] in that order. Holds the loading indicator and the
 * permission requests.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Simple class name of the concrete subclass; logTag, className and pageName all return it.
     */
    val tag: String = this::class.java.simpleName
    val logTag: String get() = tag
    val className: String get() = tag

    /**
     * Created on first use, either by a request or by a forwarded permission result.
     */
    private val permissionHelper by lazy { PermissionHelper(this) }
    /**
     * Non-null exactly while an indicator added by showLoading is in place.
     */
    private var loading: ProgressBar? = null

    abstract fun contentView(): Int

    open fun init(savedInstanceState: Bundle?) {}

    open fun initView() {}

    open fun initViews() {}

    open fun initDefaults() {}

    open fun initData() {}

    open fun initEvent() {}

    open fun onAfterInit() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before any hook runs, so every hook can look up its views.
        setContentView(contentView())
        init(savedInstanceState)
        initView()
        initViews()
        initDefaults()
        initData()
        initEvent()
        onAfterInit()
    }

    fun pageName(): String = tag

    inline fun <reified VM : ViewModel> viewModel(): Lazy<VM> = viewModelOf()

    /**
     * One indicator over the content; showing it twice keeps one.
     */
    fun showLoading() {
        if (loading != null) return
        loading = ProgressBar(this).also {
            findViewById<ViewGroup>(android.R.id.content).addView(
                it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
            )
        }
    }

    fun hideLoading() {
        // Removes the bar only if it still has a parent; with nothing shown, this call just clears
        // the field.
        loading?.let { (it.parent as? ViewGroup)?.removeView(it) }
        loading = null
    }

    fun dismissLoading(delay: Long = 0) {
        // A zero or negative delay hides the indicator at once; otherwise the hide is posted, and
        // it removes whichever indicator is showing when it runs.
        if (delay <= 0) hideLoading() else mainHandler.postDelayed({ hideLoading() }, delay)
    }

    fun dismissProgress() = hideLoading()

    fun hideKeyboard() {
        // With no focused view there is no window token to use, so nothing is hidden.
        val view = currentFocus ?: return
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * 111: camera, 113: writing to storage, any other code: reading storage.
     */
    fun requestPermission(code: Int, onGranted: () -> Unit = {}) {
        // Code 111 selects CAMERA with CAMERA_REQUEST_CODE, while 112, or any other code not
        // listed, falls to the READ_EXTERNAL_STORAGE branch.
        val (permission, requestCode, desc) = when (code) {
            111 -> Triple(Manifest.permission.CAMERA, PermissionHelper.RequestCodes.CAMERA_REQUEST_CODE, "拍摄证件照")
            113 -> Triple(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, PermissionHelper.RequestCodes.WRITE_STORAGE_REQUEST_CODE, "保存照片到相册"
            )
            else -> Triple(
                Manifest.permission.READ_EXTERNAL_STORAGE, PermissionHelper.RequestCodes.READ_STORAGE_REQUEST_CODE, "获取相册图片以便制作证件照"
            )
        }
        // The same title goes to the helper and to onPermissionDenied.
        val name = "「" + getString(R.string.app_name) + "」权限说明"
        permissionHelper.requestPermission(
            requestCode, permission,
            object : PermissionHelper.GrantListener {
                override fun onGrant() = onGranted()
            },
            object : PermissionHelper.DenyListener {
                override fun onDeny() = onPermissionDenied(name)
            },
            name, desc, { onPermissionDenied(name) }
        )
    }

    /** Whether the camera may be used. */
    fun hasPermission(): Boolean =
        ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    /** A timed shot still goes ahead: the screen is not closing. */
    fun canTakePhoto(): Boolean = !isFinishing

    /**
     * Opens the photo picker; [cb] gets the chosen photo's content Uri and file path, once.
     */
    fun pickImage(cb: (Uri, String) -> Unit) {
        // Set on every call, so the picker loads its images through Glide.
        Gallery.imageEngine = GlideImageEngine
        Gallery.photo.removeObservers(this)
        // Cleared before observing because LiveData hands its current value to a new observer,
        // which would otherwise replay an earlier pick.
        Gallery.photo.value = null
        Gallery.photo.observe(this) { photo ->
            if (photo != null) {
                // The observer removes itself on the first non-null photo, so cb runs once per
                // pick; because it is bound to this activity, it also stops when the activity is
                // destroyed.
                Gallery.photo.removeObservers(this)
                cb(photo.uri, photo.path)
            }
        }
        Gallery.start(this)
    }

    fun selectImage(cb: (Uri, String) -> Unit) = pickImage(cb)

    fun checkPermissionAndRun(code: Int, block: () -> Unit) = requestPermission(code, block)

    fun runWithPermission(code: Int, block: () -> Unit) = requestPermission(code, block)

    /**
     * The permission was refused for good: says what it is for and offers the app's settings page.
     */
    fun showPermissionDeniedDialog(desc: String) {
        // The positive button opens this app's details page in system settings, found through the
        // package name.
        AlertDialog.Builder(this)
            .setTitle("权限被拒绝")
            .setMessage(desc)
            .setNegativeButton("取消", null)
            .setPositiveButton("去设置") { _, _ ->
                startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
            }
            .show()
    }

    /**
     * Asks before deleting the account (dialog_delete_account); [onConfirm] runs on the confirm button.
     */
    fun showConfirmDialog(onConfirm: () -> Unit) {
        val binding = DialogDeleteAccountBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(this).setView(binding.root).show()
        binding.cancelText.setOnClickListener { dialog.dismiss() }
        binding.confirmText.setOnClickListener {
            // The dialog is dismissed before onConfirm runs.
            dialog.dismiss()
            onConfirm()
        }
    }

    open fun onPermissionDenied(name: String) {
        ToastUtil.showToast("权限被拒绝，$name")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The results go to the helper after super; the unchecked cast turns Array<out String>
        // into the Array<String> that the helper takes.
        @Suppress("UNCHECKED_CAST")
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults, permissions as Array<String>)
    }
}

/**
 * Set as Gallery's image engine by pickImage; it loads each photo Uri into the given view with
 * Glide.
 */
private object GlideImageEngine : ImageEngine {
    override fun loadPhoto(context: Context, uri: Uri, imageView: ImageView) {
        ImageLoader.with(context).load(uri).into(imageView)
    }
}
