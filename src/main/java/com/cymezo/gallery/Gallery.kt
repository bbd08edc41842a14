/*
 * Shared state of the photo picker: callers set the look flags and the image engine before start,
 * then observe photo for the choice. Because it is one object, every picker screen reads the same
 * settings.
 */
package com.cymezo.gallery

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.cymezo.gallery.activity.GalleryActivity
import com.cymezo.gallery.model.Photo

/**
 * The photo picker: [start] opens it; the photo the user chooses is posted to [photo].
 */
object Gallery {
    val photo = MutableLiveData<Photo?>()

    var statusBarDarkFont = true
    var navigationBarEnable = true
    var navigationBarDarkIcon = true

    /** Loads the thumbnails and the preview; without one, no image is shown. */
    var imageEngine: ImageEngine? = null

    fun start(activity: Activity) {
        activity.startActivity(Intent(activity, GalleryActivity::class.java))
    }
}
