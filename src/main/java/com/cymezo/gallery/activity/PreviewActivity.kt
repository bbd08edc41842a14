/*
 * Full-size preview inside the picker: the caller passes a Photo, and the activity draws it
 * through the configured image engine. It answers with the same photo only when the user confirms.
 */
package com.cymezo.gallery.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.cymezo.gallery.Gallery
import com.cymezo.gallery.R
import com.cymezo.gallery.model.Photo
import com.cymezo.gallery.view.PressedTextView

/**
 * Shows the photo of the extra `photo` full size; "done" returns it (RESULT_OK, extra `photo`),
 * back returns nothing.
 */
internal class PreviewActivity : AppCompatActivity(R.layout.activity_gallery_preview) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a photo extra there is nothing to show, so the screen closes before touching any
        // view.
        val photo = intent.getParcelableExtra<Photo>("photo") ?: return finish()
        Gallery.imageEngine?.loadPhoto(this, photo.uri, findViewById(R.id.iv_preview))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<PressedTextView>(R.id.tv_done).setOnClickListener {
            setResult(RESULT_OK, Intent().putExtra("photo", photo))
            finish()
        }
    }
}
