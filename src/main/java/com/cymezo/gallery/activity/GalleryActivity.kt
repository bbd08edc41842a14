/*
 * Runs a photo picker screen with a three-column grid of one album's photos, a sliding album list,
 * and done and preview buttons. Once storage permission is held, the view model loads albums, and
 * the albumList observer refills the two lists that the adapters share in place. Choosing a photo,
 * either with done or by returning OK from PreviewActivity, writes it to Gallery.photo and
 * finishes. Selecting an album swaps in a fresh PhotoAdapter over the same photos list. The album
 * list is shown and hidden with animator sets that are built on first use and then reused.
 */
package com.cymezo.gallery.activity

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.gyf.immersionbar.ImmersionBar
import com.cymezo.gallery.Gallery
import com.cymezo.gallery.R
import com.cymezo.gallery.adapter.AlbumAdapter
import com.cymezo.gallery.adapter.PhotoAdapter
import com.cymezo.gallery.model.AlbumItem
import com.cymezo.gallery.model.Photo
import com.cymezo.gallery.view.PressedTextView
import com.cymezo.gallery.viewmodel.GalleryViewModel

internal class GalleryActivity : AppCompatActivity(R.layout.activity_gallery_main) {

    /**
     * Request codes for the permission request and the preview launch; each callback compares
     * against them to know which request it is answering.
     */
    private val requestPermissionCode = 2020
    private val requestPreviewCode = 2021

    /**
     * Null until the first toggle in that direction; after that the same set is replayed, with
     * translation distances fixed when it was built.
     */
    private var animHide: AnimatorSet? = null
    private var animShow: AnimatorSet? = null

    private val model: GalleryViewModel by viewModels()

    /**
     * These exact list objects are given to the adapters, so they are changed with clear and
     * addAll and then notified, never reassigned.
     */
    private val photos: ArrayList<Photo> = arrayListOf()
    private val albums: ArrayList<AlbumItem> = arrayListOf()

    /**
     * Every closing path (back key, iv_back, done, preview result) goes through here, so each one
     * gets the same fade transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.anim_activity_fade_in_alpha, R.anim.anim_activity_fade_out_translate)
    }

    /**
     * Only an OK result from the preview with a non-null "photo" extra completes the pick; any
     * other result leaves the picker open on its current state.
     */
    @SuppressLint("MissingSuperCall")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == requestPreviewCode && resultCode == RESULT_OK) {
            // The same "photo" key is used when launching PreviewActivity.
            val photo = data?.getParcelableExtra<Photo>("photo")
            if (photo != null) {
                Gallery.photo.value = photo
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ImmersionBar.with(this)
            .statusBarDarkFont(Gallery.statusBarDarkFont)
            .navigationBarColor(R.color.navigationBarColor)
            .navigationBarEnable(Gallery.navigationBarEnable)
            .navigationBarDarkIcon(Gallery.navigationBarDarkIcon)
            .titleBar(findViewById<ConstraintLayout>(R.id.m_tool_bar))
            .init()

        // A null or empty result leaves both lists untouched; otherwise the grid starts on the
        // album at index 0 of getAlbums().
        model.albumList.observe(this, Observer { allPhotos ->
            if (allPhotos == null || allPhotos.isEmpty()) {
                return@Observer
            }

            // update ui
            photos.clear()
            photos.addAll(allPhotos.getAlbums()[0].photos)

            // LiveData delivers only once the activity is started, so initView has already
            // attached the adapters by the time this runs.
            findViewById<RecyclerView>(R.id.rv_photos).adapter?.notifyDataSetChanged()

            albums.clear()
            albums.addAll(allPhotos.getAlbums())
            findViewById<RecyclerView>(R.id.rv_album_items).adapter?.notifyDataSetChanged()

        })

        // Adapters must exist before loading begins, so initView comes before loadAlbums.
        initView()

        // If permission is already granted, loading starts now; otherwise it starts from
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            model.loadAlbums(this)
        } else {
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                requestPermissionCode
            )
        }
    }

    /**
     * Back first closes an open album list and consumes the key; only when the list is not visible
     * does it fall through to the default handling, which closes the activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (findViewById<RelativeLayout>(R.id.root_view_album_items).visibility == View.VISIBLE) {
                toggleAlbumList(true)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This re-reads the current permission state instead of inspecting grantResults; a denial
        // simply leaves the lists empty.
        if (requestCode == requestPermissionCode
            && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        ) {
            model.loadAlbums(this)
        }
    }

    private val photosAdapterListener = object : PhotoAdapter.PhotoSelectListener {
        override fun onSelectionChanged(isSelected: Boolean) {
            // display done btn and preview btn when selecting photos
            if (isSelected) {
                // The scale-in plays only when done goes from hidden to visible, so later
                // selections do not replay it; ScaleAnimation(0f, 1f, 0f, 1f) grows from zero to
                // full size over 200 ms, pivoting at the view's top-left.
                if (findViewById<PressedTextView>(R.id.tv_done).visibility != View.VISIBLE) {
                    val scaleAnimation = ScaleAnimation(0f, 1f, 0f, 1f)
                    scaleAnimation.duration = 200
                    findViewById<PressedTextView>(R.id.tv_done).startAnimation(scaleAnimation)
                }
                findViewById<PressedTextView>(R.id.tv_done).visibility = View.VISIBLE
                findViewById<PressedTextView>(R.id.tv_preview).visibility = View.VISIBLE
            } else {
                if (findViewById<PressedTextView>(R.id.tv_done).visibility == View.VISIBLE) {
                    val scaleAnimation = ScaleAnimation(1f, 0f, 1f, 0f)
                    scaleAnimation.duration = 200
                    findViewById<PressedTextView>(R.id.tv_done).startAnimation(scaleAnimation)
                }
                findViewById<PressedTextView>(R.id.tv_done).visibility = View.GONE
                findViewById<PressedTextView>(R.id.tv_preview).visibility = View.GONE
            }
        }

        // Tapping a photo opens the preview, and onActivityResult handles the result.
        override fun onPhotoClicked(photo: Photo) {
            startActivityForResult(
                Intent(this@GalleryActivity, PreviewActivity::class.java)
                    .putExtra("photo", photo), requestPreviewCode
            )
        }

    }

    private val albumItemsAdapterListener = object : AlbumAdapter.AlbumSelectListener{
        override fun onAlbumSelected(position: Int) {
            model.albumList.value?.let {
                // An out-of-range position leaves the grid unchanged, but the list is still hidden
                // below.
                if (position < it.getAlbums().size) {
                    photos.clear()
                    photos.addAll(it.getAlbums()[position].photos)
                    // A new adapter over the same list: the selection ends with the album it was made in.
                    findViewById<RecyclerView>(R.id.rv_photos).adapter = PhotoAdapter(this@GalleryActivity, photos, photosAdapterListener)
                    // The new adapter starts with no selection, so this hides done and preview to
                    // match, shrinking done if it was showing.
                    photosAdapterListener.onSelectionChanged(false)
                }
            }

            if (findViewById<RelativeLayout>(R.id.root_view_album_items).visibility == View.VISIBLE) {
                toggleAlbumList(true)
            }
        }

    }

    /**
     * Wires both RecyclerViews to the shared lists and their listeners, and sets the toolbar and
     * button click handlers.
     */
    private fun initView() {
        findViewById<RecyclerView>(R.id.rv_photos).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv_photos).adapter = PhotoAdapter(this, photos, photosAdapterListener)

        findViewById<RecyclerView>(R.id.rv_album_items).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_album_items).adapter = AlbumAdapter(this, albums, albumItemsAdapterListener)

        // Called without an argument, so the default reads the list's current visibility and flips
        // it.
        findViewById<PressedTextView>(R.id.tv_album_items).setOnClickListener {
            toggleAlbumList()
        }

        // disable the item change animation so that we will not see the view blinking
        (findViewById<RecyclerView>(R.id.rv_photos).itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<PressedTextView>(R.id.tv_done).setOnClickListener {
            // The adapter is looked up on each click because album selection replaces it; a cached
            // reference would return a stale selection.
            val adapter = findViewById<RecyclerView>(R.id.rv_photos).adapter as PhotoAdapter?
            val photo = adapter?.selectedPhoto
            if (photo != null) {
                Gallery.photo.value = photo
                finish()
            }
        }
        findViewById<PressedTextView>(R.id.tv_preview).setOnClickListener {
            val adapter = findViewById<RecyclerView>(R.id.rv_photos).adapter as PhotoAdapter?
            adapter?.selectedPhoto?.let { photo ->
                startActivityForResult(
                    Intent(this@GalleryActivity, PreviewActivity::class.java)
                        .putExtra("photo", photo), requestPreviewCode
                )
            }
        }
    }

    /**
     * Slides rv_album_items down by the bottom bar's top offset while fading the whole list layer
     * out; for example, a top of 1800 px moves it from 0 to 1800. Only the slide is set to 200 ms,
     * so the fade keeps the animator's default length.
     */
    private fun newHideAnim() {
        val translationHide = ObjectAnimator.ofFloat(findViewById<RecyclerView>(R.id.rv_album_items), "translationY", 0f, findViewById<View>(R.id.m_bottom_bar).top.toFloat())
        val mAnimAlpha = ObjectAnimator.ofFloat(
            findViewById<RelativeLayout>(R.id.root_view_album_items),
            "alpha",
            1f,
            0f
        )
        translationHide.duration = 200
        animHide = AnimatorSet().apply {

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Setting GONE when the set ends makes onKeyDown and the toggle default treat
                    // the list as hidden.
                    findViewById<RelativeLayout>(R.id.root_view_album_items).visibility = View.GONE
                }
            })

            interpolator = AccelerateInterpolator()
            play(translationHide).with(mAnimAlpha)
        }
    }

    private fun newShowAnim() {
        // This is the reverse of the hide: the slide goes from the bottom bar's top offset back to
        // 0 over 300 ms while the alpha rises from 0 to 1.
        val translationShow = ObjectAnimator.ofFloat(findViewById<RecyclerView>(R.id.rv_album_items), "translationY", findViewById<View>(R.id.m_bottom_bar).top.toFloat(), 0f)
        val mAnimAlpha = ObjectAnimator.ofFloat(
            findViewById<RelativeLayout>(R.id.root_view_album_items),
            "alpha",
            0f,
            1f
        )
        translationShow.duration = 300
        animShow = AnimatorSet().apply {
            interpolator = AccelerateDecelerateInterpolator()
            play(translationShow).with(mAnimAlpha)
        }
    }

    // isShow tells whether the album list is currently shown: true hides it, false shows it
    private fun toggleAlbumList(isShow: Boolean = findViewById<RelativeLayout>(R.id.root_view_album_items).visibility == View.VISIBLE) {
        // Hiding keeps the layer visible until the end listener sets it to GONE. Showing sets it
        // to VISIBLE before starting, so the slide-in can be seen.
        if (isShow) {
            if (animHide == null) {
                newHideAnim()
            }
            // This is non-null here because newHideAnim has just assigned it if it was missing.
            animHide!!.start()
        } else {
            findViewById<RelativeLayout>(R.id.root_view_album_items).visibility = View.VISIBLE
            if (animShow == null) {
                newShowAnim()
            }
            animShow!!.start()
        }

    }
}
