package com.cymezo.banshenphoto.ui.activity

import android.content.Intent
import com.cymezo.banshenphoto.net.bean.RpShapeImage

/**
 * Used as an intent-filling lambda. "spec" is read from the activity at invoke time, and "pic"
 * carries the given image.
 */
class ShapeCameraSpecAction(val activity: ShapeCameraActivity, val image: RpShapeImage) :
    (Intent) -> Unit {
    override fun invoke(p1: Intent) = putSpecAndImage(p1)

    private fun putSpecAndImage(intent: Intent) {
        intent.putExtra("spec", activity.accessSpec())
        intent.putExtra("pic", image)
    }
}
