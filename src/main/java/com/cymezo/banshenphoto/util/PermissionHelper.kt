/*
 * Runs runtime permission requests for one BaseActivity and reports each outcome through
 * onGranted, onDenied, onNoDenied or onComplete. Callbacks are stored per request code, so the
 * code passed to a request must also reach onRequestPermissionsResult for its result to be
 * delivered. Per-permission counters in CacheStore, read through loadRequestCount and written
 * through saveRequestCount, record whether a denial without rationale was already reported, and
 * this switches later outcomes from onDenied to onNoDenied. requestPermission sends the user to
 * PermissionGrantActivity and waits on CallbackDispatcher, while requestPermissionWithCallbacks
 * calls the system dialog directly.
 */
package com.cymezo.banshenphoto.util

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.SparseArray
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.cymezo.banshenphoto.base.BaseActivity

/**
 * Helper class for checking and requesting permissions.
 *
 */
class PermissionHelper(
    private val activity: BaseActivity,
) {

    companion object {
        /**
         * Runs on the UI thread for requestPermissionWithCallbacks and fires onComplete before the
         * system dialog. When the system would show a rationale, it resets the matching CacheStore
         * counter to 0, so the next silent denial is reported as onDenied again.
         */
        private fun requestAfterRationale(
            listener: PermissionCallbacksWithRationale,
            helper: PermissionHelper,
            permission: String,
            requestCode: Int
        ) {
            listener.onComplete()
            if (ActivityCompat.shouldShowRequestPermissionRationale(helper.activity, permission)) {
                when (requestCode) {
                    RequestCodes.CAMERA_REQUEST_CODE -> {
                        CacheStore.cameraRequestCount = 0
                    }
                    RequestCodes.WRITE_STORAGE_REQUEST_CODE -> {
                        CacheStore.writeStorageRequestCount = 0
                    }
                    RequestCodes.READ_STORAGE_REQUEST_CODE -> {
                        CacheStore.readStorageRequestCount = 0
                    }
                }
            }
            ActivityCompat
                .requestPermissions(helper.activity, arrayOf(permission), requestCode)
        }
    }

    /**
     * Holds one callback per request code; a new request with the same code replaces the pending
     * one.
     */
    private val callbacks = SparseArray<PermissionCallbacks>()

    private fun isPermissionGranted(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Only the first entries of grantResults and permissions are checked. A grant gives onGranted,
     * and a denial with rationale gives onDenied. A denial without rationale gives onDenied while
     * the counter is 0, raising it to 1 and saving it, and gives onNoDenied after that; unknown
     * codes get onNoDenied at once. For example, a second silent camera denial with
     * cameraRequestCount 1 gives onNoDenied.
     */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray, permissions: Array<String>) {
        // Results for codes this helper never registered are ignored.
        val callback = callbacks.get(requestCode) ?: return
        try {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callback.onGranted()
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                callback.onDenied()
            } else {
                when (requestCode) {
                    RequestCodes.CAMERA_REQUEST_CODE -> {
                        if (CacheStore.cameraRequestCount == 0) {
                            CacheStore.cameraRequestCount += 1
                            CacheStore.saveRequestCount(Manifest.permission.CAMERA, CacheStore.cameraRequestCount)
                            callback.onDenied()
                        } else {
                            callback.onNoDenied()
                        }
                    }
                    RequestCodes.WRITE_STORAGE_REQUEST_CODE -> {
                        if (CacheStore.writeStorageRequestCount == 0) {
                            CacheStore.writeStorageRequestCount += 1
                            CacheStore.saveRequestCount(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                CacheStore.writeStorageRequestCount
                            )
                            callback.onDenied()
                        } else {
                            callback.onNoDenied()
                        }
                    }
                    RequestCodes.READ_STORAGE_REQUEST_CODE -> {
                        if (CacheStore.readStorageRequestCount == 0) {
                            CacheStore.readStorageRequestCount += 1
                            CacheStore.saveRequestCount(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                CacheStore.readStorageRequestCount
                            )
                            callback.onDenied()
                        } else {
                            callback.onNoDenied()
                        }
                    }
                    else -> {
                        callback.onNoDenied()
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception, such as one from an empty permissions array, is reported as onDenied.
            callback.onDenied()
        }
    }

    /**
     * Returns true only when the permission is denied, the system would show no rationale, and the
     * counter for a known code is already non-zero, meaning a silent denial was recorded before;
     * requestPermission then answers onNoDenied without asking.
     */
    fun canRequestAgain(permission: String, requestCode: Int): Boolean {
        return if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED
            && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
        ) {
            when (requestCode) {
                RequestCodes.CAMERA_REQUEST_CODE -> {
                    CacheStore.cameraRequestCount != 0
                }
                RequestCodes.WRITE_STORAGE_REQUEST_CODE -> {
                    CacheStore.writeStorageRequestCount != 0
                }
                RequestCodes.READ_STORAGE_REQUEST_CODE -> {
                    CacheStore.readStorageRequestCount != 0
                }
                else -> {
                    false
                }
            }
        } else {
            false
        }
    }

    /**
     * Reports onGranted when the permission is held or on versions below Android 6, and onDenied
     * when name is null. Otherwise it loads the saved counter for the code before choosing between
     * onNoDenied and PermissionGrantActivity.
     */
    fun requestPermission(
        requestCode: Int,
        permission: String,
        onGrant: GrantListener,
        onDeny: DenyListener,
        name: String?,
        desc: String?,
        onNoDenied: () -> Unit,
        onComplete: (() -> Unit)? = null
    ) {
        val listener = object : PermissionCallbacks {
            override fun onGranted() {
                onGrant.onGrant()
            }

            override fun onDenied() {
                onDeny.onDeny()
            }

            override fun onNoDenied() {
                onNoDenied.invoke()
            }

            override fun onComplete() {
                onComplete?.invoke()
            }
        }
        callbacks.put(requestCode, listener)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            listener.onGranted()
            return
        }

        if (isPermissionGranted(permission)) {
            listener.onGranted()
        } else {
            name ?: run {
                listener.onDenied()
                return
            }
            when (requestCode) {
                RequestCodes.CAMERA_REQUEST_CODE -> {
                    CacheStore.cameraRequestCount = CacheStore.loadRequestCount(Manifest.permission.CAMERA)
                }
                RequestCodes.WRITE_STORAGE_REQUEST_CODE -> {
                    CacheStore.writeStorageRequestCount =
                        CacheStore.loadRequestCount(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
                RequestCodes.READ_STORAGE_REQUEST_CODE -> {
                    CacheStore.readStorageRequestCount =
                        CacheStore.loadRequestCount(Manifest.permission.READ_EXTERNAL_STORAGE)
                }
            }
            if (canRequestAgain(permission, requestCode)) {
                listener.onNoDenied()
            } else {
                // CallbackDispatcher keeps only one listener, so the latest request receives the
                // grant activity's success or failure. A failure reports onNoDenied and passes
                // name to onPermissionDenied.
                CallbackDispatcher.getInstance(activity)?.setListener(object : WeakActivityListener(activity) {
                    override fun onSuccess() {
                        listener.onGranted()
                    }

                    override fun onFailure() {
                        super.onFailure()
                        listener.onNoDenied()
                        activity.onPermissionDenied(name)
                    }
                })
                // Extras are read back by key, so the receiving activity must use these exact
                // strings.
                activity.startActivity(
                    Intent(activity, PermissionGrantActivity::class.java)
                        .putExtra("intentPermissionCode", requestCode)
                        .putExtra("intentPermission", permission)
                        .putExtra("intentnName", name)
                        .putExtra("intentnDesc", desc)
                )
            }
        }
    }

    /**
     * Unlike requestPermission, this asks the system directly: a non-null rationale schedules
     * requestAfterRationale on the UI thread, and a null one reports onDenied without asking.
     */
    fun requestPermissionWithCallbacks(
        showRationale: Boolean,
        requestCode: Int,
        permission: String,
        onGrant: (() -> Unit),
        onDeny: (() -> Unit),
        onNoDenied: (() -> Unit),
        rationale: String?,
        onComplete: (() -> Unit)? = null
    ) {
        val listener = PermissionCallbacksWithRationale(
            onGrant,
            onDeny,
            onNoDenied,
            onComplete
        )
        callbacks.put(requestCode, listener)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            listener.onGranted()
            return
        }

        if (isPermissionGranted(permission)) {
            listener.onGranted()
        } else {
            rationale?.let {
                activity.runOnUiThread {
                    requestAfterRationale(listener, this, permission, requestCode)
                }
            } ?: run {
                listener.onDenied()
            }
        }
    }

    /**
     * Adapts plain lambdas to PermissionCallbacks; onComplete is optional and does nothing when
     * absent.
     */
    private class PermissionCallbacksWithRationale(
        private val onGrantAction: () -> Unit,
        private val onDenyAction: () -> Unit,
        private val onNoDeniedAction: () -> Unit,
        private val onCompleteAction: (() -> Unit)? = null
    ) : PermissionCallbacks {
        override fun onGranted() {
            onGrantAction.invoke()
        }

        override fun onDenied() {
            onDenyAction.invoke()
        }

        override fun onNoDenied() {
            onNoDeniedAction.invoke()
        }

        override fun onComplete() {
            onCompleteAction?.invoke()
        }
    }

    /**
     * Aliases of the Manifest permission strings.
     */
    interface PermissionNames {
        companion object {
            const val CAMERA = Manifest.permission.CAMERA
            const val WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE
            const val READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE
        }
    }

    /**
     * Each code selects both the callbacks entry and the CacheStore counter. Any other code gets
     * no counter and falls back to onNoDenied in onRequestPermissionsResult and to false in
     * canRequestAgain.
     */
    interface RequestCodes {
        companion object {
            const val CAMERA_REQUEST_CODE = 1001
            const val WRITE_STORAGE_REQUEST_CODE = 1002
            const val READ_STORAGE_REQUEST_CODE = 1003
        }
    }

    /**
     * onNoDenied covers repeat silent denials, unknown codes and a failed grant activity;
     * onComplete is fired only by requestAfterRationale, before the dialog.
     */
    private interface PermissionCallbacks {
        fun onGranted()
        fun onDenied()
        fun onNoDenied()
        fun onComplete()
    }

    /**
     * Single-method listeners that requestPermission uses for the grant and deny outcomes.
     */
    interface GrantListener {
        fun onGrant()
    }

    interface DenyListener {
        fun onDeny()
    }
}
