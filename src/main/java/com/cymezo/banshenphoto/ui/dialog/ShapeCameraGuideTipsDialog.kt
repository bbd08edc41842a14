/*
 * Shows the guide image in an AlertDialog that closes on the first touch of the image or after
 * five seconds, whichever comes first. Both paths end in cancel(). The timed path goes through the
 * shared autoDismiss runnable on mainHandler and dismissIfShowing.
 */
package com.cymezo.banshenphoto.ui.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.util.mainHandler

class ShapeCameraGuideTipsDialog(activity: BaseActivity) : AlertDialog(activity) {

    private val imageView = ImageView(activity).apply {
        setImageResource(R.mipmap.ic_guide_tips)
    }

    init {
        // use the tips image as the dialog's view
        setView(imageView)
    }

    /**
     * The delayed timer can fire after a touch has already closed the dialog, so it cancels only
     * while the dialog is still showing.
     */
    private fun dismissIfShowing() {
        if (isShowing) {
            cancel()
        }
    }

    /**
     * A single runnable instance is kept so that removeCallbacks in show() can find and drop an
     * earlier post.
     */
    private val autoDismiss = Runnable { dismissIfShowing() }

    private fun dismissOnTouch(v: View, motionEvent: MotionEvent): Boolean {
        // Every touch event, including the first ACTION_DOWN, cancels the dialog and is consumed;
        // the view and the event are not read.
        cancel()
        return true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun show() {
        super.show()
        // Closes the dialog after 5000 ms even if the user never touches the image; a timer left
        // from an earlier showing is dropped first.
        mainHandler.removeCallbacks(autoDismiss)
        mainHandler.postDelayed(autoDismiss, 5000)
        imageView.setOnTouchListener { v, event -> dismissOnTouch(v, event) }
        // Wrap-content sizes the window to the image instead of the default dialog width.
        window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // A transparent background leaves only the tips image visible, with no default dialog
        // frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setGravity(Gravity.CENTER)
    }
}
