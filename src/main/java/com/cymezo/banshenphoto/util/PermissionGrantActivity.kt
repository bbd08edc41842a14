/*
 * The activity lives for a single request. onCreate shows the explanation and asks at once, and
 * onRequestPermissionsResult reports the answer, counts a denial and finishes.
 */
package com.cymezo.banshenphoto.util

import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

/**
 * Explains one permission (extras `intentnName`, `intentnDesc`), asks for it (`intentPermission`,
 * `intentPermissionCode`) and reports the answer through [CallbackDispatcher]. A denial is counted
 * in [CacheStore] under the permission's name.
 */
class PermissionGrantActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("intentnName")
        setContentView(TextView(this).apply {
            text = intent.getStringExtra("intentnDesc")
            setPadding(48, 48, 48, 48)
        })
        // Without a permission extra the screen finishes at once, and nothing is requested or
        // dispatched.
        val permission = intent.getStringExtra("intentPermission") ?: return finish()
        // A missing request code defaults to 0.
        ActivityCompat.requestPermissions(this, arrayOf(permission), intent.getIntExtra("intentPermissionCode", 0))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val dispatcher = CallbackDispatcher.getInstance(this)
        // Only the first result decides. An empty array, as when the request is interrupted,
        // counts as a denial.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            dispatcher?.dispatchSuccess()
        } else {
            // For example, a stored count of 2 becomes 3. A null dispatcher means the answer
            // reaches no one.
            permissions.firstOrNull()?.let { CacheStore.saveRequestCount(it, CacheStore.loadRequestCount(it) + 1) }
            dispatcher?.dispatchFailure()
        }
        finish()
    }
}
