/*
 * Base for camera screens: subclasses supply a CameraView and receive the captured picture bytes.
 * init attaches a listener and asks for permission, onResume opens the camera only once permission
 * is held, onPause closes it and onDestroy destroys it. takePhoto shows loading and starts a
 * capture, whose result the listener hands to onPictureTaken. Camera errors and handler exceptions
 * end in onPictureError, which hides loading.
 */
package com.cymezo.banshenphoto.ui.activity

import android.os.Bundle
import android.util.Log

import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.util.ToastUtil
import com.cymezo.cameraview.CameraView
import com.cymezo.cameraview.CameraException
import com.cymezo.cameraview.CameraListener
import com.cymezo.cameraview.PictureResult
import com.cymezo.cameraview.controls.Facing

abstract class AbstractCameraActivity : BaseActivity() {


    abstract val previewView: CameraView

    abstract fun onPictureTaken(byteArray: ByteArray)

    open fun onPictureError() {
        dismissLoading()
        ToastUtil.showShort("拍摄异常，您可以到意见反馈报告此问题")
    }

    protected fun switchCamera() {
        // Facing is toggled only while the camera is open; otherwise the call does nothing.
        if (previewView.isOpened()) {
            previewView.facing = if (previewView.facing == Facing.BACK) Facing.FRONT else Facing.BACK
        }
    }

    protected fun takePhoto() {
        // 111: camera permission request code
        requestPermission(111, {
            if (previewView.isOpened()) {
                showLoading()
                previewView.takePicture()
            }
        })
    }


    override fun init(savedInstanceState: Bundle?) {
        // The activity requests permission itself here, so the view is told not to.
        previewView.setRequestPermissions(false)
        previewView.addCameraListener(cameraListener)
        requestPermission(111)
    }


    private val cameraListener = object : CameraListener() {

        override fun onCameraError(exception: CameraException) {
            onPictureError()
        }

        override fun onPictureTaken(result: PictureResult) {
            try {
                // Catching here lets onPictureError dismiss the loading indicator even when the
                // handler throws.
                this@AbstractCameraActivity.onPictureTaken(result.data)
            } catch (e: Exception) {
                onPictureError()
                Log.e(TAG, "onPictureTaken: ", e)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        previewView.destroy()
    }

    override fun onPause() {
        super.onPause()
        previewView.close()
    }

    override fun onResume() {
        super.onResume()
        if (hasPermission()) {
            previewView.open()
        }
    }

    companion object {
        private const val TAG = "AbstractCameraActivity"
    }
}
