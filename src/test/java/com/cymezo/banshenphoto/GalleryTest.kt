/*
 * Robolectric tests of the photo picker that the camera screen opens. Before each test,
 * MediaStoreProvider is installed under the MediaStore authority and two scenePhoto files are
 * registered with scanned: an off-white one in Camera and a blue-walled screenshot in Screenshots,
 * so the uploaded one can be identified. The picker screens are launched from the intents they
 * start, and results between them are handed over with receiveResult.
 */
package com.cymezo.banshenphoto

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.banshenphoto.api.ApiClient
import com.cymezo.banshenphoto.ui.activity.CameraActivity
import com.cymezo.banshenphoto.ui.activity.ProductionActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.awt.Color
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GalleryTest {
    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var cameraShot: File
    private lateinit var screenshot: File

    @Before
    fun fillMediaStore() {
        server.baseUrl()
        val store = Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        cameraShot = scenePhoto("jpg")
        screenshot = scenePhoto("png", Color(0x43, 0x8E, 0xDB))
        store.scanned(cameraShot, "Camera", 100)
        store.scanned(screenshot, "Screenshots", 200)
    }

    @Test
    fun albumPhotoIsPreviewedChosenAndUploaded() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val spec = ApiClient.httpService.getSpecById(10005).execute().body()!!
        val camera = launch(CameraActivity::class.java, Intent(app, CameraActivity::class.java).putExtra("spec", spec)).get()

        camera.findViewById<View>(R.id.ivAlbum).performClick()
        val gallery = start(nextStarted(camera))
        val photos = gallery.findViewById<RecyclerView>(R.id.rv_photos)
        waitUntil { photos.childCount == 2 }
        waitUntil { (0 until 2).all { photos.getChildAt(it).findViewById<ImageView>(R.id.iv_photo).drawable != null } }
        // Selects the second photo of the all-photos list, to check that switching album drops the
        // selection.
        photos.getChildAt(1).findViewById<View>(R.id.v_selector).performClick()

        gallery.findViewById<View>(R.id.tv_album_items).performClick()
        val albums = gallery.findViewById<RecyclerView>(R.id.rv_album_items)
        waitUntil { albums.childCount == 3 }
        // The all-photos entry comes first, then Screenshots before Camera.
        assertEquals(listOf("所有照片", "Screenshots", "Camera"),
            (0 until 3).map { albums.getChildAt(it).findViewById<TextView>(R.id.tv_album_name).text.toString() })
        // Opening Screenshots leaves only the blue-walled screenshot in the list.
        albums.getChildAt(1).performClick()
        waitUntil { photos.childCount == 1 }
        // The selection made in the other album ends with it: nothing is handed on.
        assertEquals(View.GONE, gallery.findViewById<View>(R.id.tv_done).visibility)
        // With nothing selected, done stays hidden and a tap on it does not finish the gallery.
        gallery.findViewById<View>(R.id.tv_done).performClick()
        assertFalse(gallery.isFinishing)

        // Selects the screenshot, which makes done visible.
        photos.getChildAt(0).findViewById<View>(R.id.v_selector).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, gallery.findViewById<View>(R.id.tv_done).visibility)
        gallery.findViewById<View>(R.id.tv_preview).performClick()
        val previewIntent = nextStarted(gallery)
        val preview = start(previewIntent)
        waitUntil { preview.findViewById<ImageView>(R.id.iv_preview).drawable != null }
        preview.findViewById<View>(R.id.tv_done).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(preview).resultCode)
        // Robolectric does not carry the preview's result back by itself, so it is handed to the
        // gallery here.
        shadowOf(gallery).receiveResult(previewIntent, Activity.RESULT_OK, shadowOf(preview).resultIntent)
        assertEquals(true, gallery.isFinishing)

        // The camera screen, not the gallery, starts production once the picked photo is uploaded.
        val production = nextStarted(camera, 20_000)
        assertEquals(ProductionActivity::class.java.name, production.component!!.className)
        // The uploaded bytes must be exactly the screenshot's, which shows that the Screenshots
        // photo was the one chosen.
        assertArrayEquals(screenshot.readBytes(), server.uploads()[production.getStringExtra("imageKey")])
    }

    @Test
    fun withoutStorageTheGalleryAsksAndShowsNothing() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Started by class name, since the test knows the class only as a string.
        val gallery = start(Intent().setClassName(app, "com.cymezo.gallery.activity.GalleryActivity"))
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)

        // The gallery must ask for storage, and with it refused its list stays empty.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(gallery).lastRequestedPermission.requestedPermissions[0])
        assertEquals(0, gallery.findViewById<RecyclerView>(R.id.rv_photos).adapter!!.itemCount)
    }

    /** Starts the (module-internal) picker screen an intent names. */
    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity =
        launch(Class.forName(intent.component!!.className) as Class<Activity>, intent).get()
}
