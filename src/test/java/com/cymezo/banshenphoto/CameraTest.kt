/*
 * Robolectric tests of the camera screen and the screens it leads to: shooting and the timer
 * ending in ProductionActivity, the shooting guide, the spec search dialog,
 * PollingManufactureViewModel's polling, and a refused camera permission. Each test gets its spec
 * from ApiClient synchronously and starts CameraActivity with it as the spec extra. scenePhoto
 * draws a known photo, so the server's uploads and cut-outs can be checked against it.
 */
package com.cymezo.banshenphoto

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.cymezo.banshenphoto.api.ApiClient
import com.cymezo.banshenphoto.net.bean.HotSpecsBean
import com.cymezo.banshenphoto.net.bean.ManufactureBean
import com.cymezo.banshenphoto.net.bean.SearchSpecIdBean
import com.cymezo.banshenphoto.ui.activity.CameraActivity
import com.cymezo.banshenphoto.ui.activity.ProductionActivity
import com.cymezo.banshenphoto.ui.custom.FlowTagLayout
import com.cymezo.banshenphoto.ui.custom.SearchEditText
import com.cymezo.banshenphoto.ui.dialog.CameraSearchDialog
import com.cymezo.banshenphoto.ui.model.PollingManufactureViewModel
import com.cymezo.banshenphoto.ui.model.SearchViewModel
import com.cymezo.banshenphoto.util.PermissionGrantActivity
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class CameraTest {

    @Before
    fun startServer() {
        // Runs before each test, so the server is up before any ApiClient call in the test or its
        // helpers.
        server.baseUrl()
    }

    @Test
    fun shootingUploadsThePhotoAndOpensProductionWithTheServersCutOut() {
        val scene = scenePhoto("jpg")
        // The shot has to come from this file, since the upload check below compares the uploaded
        // bytes with it.
        System.setProperty("camera.stub.image", scene.path)
        // Granted up front so the screen does not start PermissionGrantActivity, which
        // refusedCameraShowsTheAppsMessage shows it does otherwise.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val spec = spec(10005)
        val camera = launch(CameraActivity::class.java, cameraIntent(spec)).get()
        assertEquals("当前规格：一寸", camera.findViewById<TextView>(R.id.tvSpecName).text.toString())

        camera.findViewById<View>(R.id.ivTakePhoto).performClick()
        val production = nextStarted(camera, 20_000)

        assertEquals(ProductionActivity::class.java.name, production.component!!.className)
        assertEquals(10005, (production.getSerializableExtra("specDetails") as SearchSpecIdBean).result!!.photo_params!!.spec_id)
        // The uploads map is keyed by the imageKey extra, and equal bytes mean the photo went up
        // unchanged.
        assertArrayEquals(scene.readBytes(), server.uploads()[production.getStringExtra("imageKey")])
        // The cut-out is fetched from the image_url that the server put in the manufacture extra.
        val cutOut = ImageIO.read(URL((production.getSerializableExtra("manufacture") as ManufactureBean).result!![0].image_url))
        assertEquals(295, cutOut.width)
        assertEquals(413, cutOut.height)
        // ushr 24 keeps the alpha byte. The corner must be fully transparent and the center, at
        // 295/2=147 and 413/2=206, fully opaque, although scenePhoto has no alpha at all.
        assertEquals(0, cutOut.getRGB(0, 0) ushr 24)
        assertEquals(255, cutOut.getRGB(147, 206) ushr 24)
    }

    @Test
    fun theTimerShootsWhenItRunsOut() {
        System.setProperty("camera.stub.image", scenePhoto("jpg").path)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val camera = launch(CameraActivity::class.java, cameraIntent(spec(10005))).get()

        camera.findViewById<View>(R.id.layoutDelayTakePhoto).performClick()
        camera.findViewById<View>(R.id.ivTakePhoto).performClick()
        val timer = camera.findViewById<Button>(R.id.count_timer)
        // After 2.1 seconds of looper time the count shows 1 and no screen has started yet, so the
        // shot waits for the count to end.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS)
        assertEquals(View.VISIBLE, timer.visibility)
        assertEquals("1", timer.text.toString())
        assertNull(shadowOf(camera).nextStartedActivity)

        val production = nextStarted(camera, 20_000)
        assertEquals(ProductionActivity::class.java.name, production.component!!.className)
        assertEquals(View.GONE, timer.visibility)

        // the next press counts down again
        Thread.sleep(850)
        camera.findViewById<View>(R.id.ivTakePhoto).performClick()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertEquals(View.VISIBLE, timer.visibility)
    }

    /**
     * Native graphics mode gives decoded bitmaps real pixels, which the pixel comparison below
     * needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theGuideShowsTheIdPhotoExamples() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val camera = launch(CameraActivity::class.java, cameraIntent(spec(10005))).get()

        camera.findViewById<View>(R.id.layoutTakeGuide).performClick()
        // ViewPager2 keeps its pages in an internal RecyclerView, which is its first child.
        val pages = camera.findViewById<ViewPager2>(R.id.banner).getChildAt(0) as RecyclerView
        var shown: Bitmap? = null
        // Retried until the first page's ImageView holds a bitmap drawable.
        waitUntil {
            shown = (pages.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<ImageView>(R.id.ivPhoto)?.drawable as? BitmapDrawable)?.bitmap
            shown != null
        }
        val example = BitmapFactory.decodeResource(camera.resources, R.mipmap.guide_1)
        assertEquals(example.getPixel(example.width / 2, example.height / 2), shown!!.getPixel(shown!!.width / 2, shown!!.height / 2))
    }

    @Test
    fun theSearchDialogShowsHotSpecsAgainWhenReloadWorksAndStopsObservingWhenClosed() {
        val dialog = openSearchDialog().second
        assertEquals(R.style.dialogStyles, (dialog.requireDialog().context as ContextThemeWrapper).themeResId)
        val view = dialog.requireView()
        waitUntil { view.findViewById<FlowTagLayout>(R.id.rvHotSearch).childCount > 0 }

        // ViewModelProvider on the dialog returns the model the dialog itself uses only if the
        // dialog scopes it to itself; the checks below rely on that.
        val model = ViewModelProvider(dialog)[SearchViewModel::class.java]
        // A failed reply set straight on the LiveData on the main thread reaches the dialog's
        // active observer at once and shows the error layout.
        model.hotSpecName.value = HotSpecsBean().apply { code = 500 }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.layoutNetError).visibility)
        view.findViewById<View>(R.id.btReload).performClick()
        // Reload asks the server again, and a good reply brings the hot specs back and hides the
        // error.
        waitUntil { view.findViewById<View>(R.id.layoutHotSpec).visibility == View.VISIBLE }
        assertEquals(View.GONE, view.findViewById<View>(R.id.layoutNetError).visibility)

        dialog.dismiss()
        // Runs the dismissal through; after it, the dialog's observer must be gone.
        ShadowLooper.idleMainLooper()
        assertFalse(model.hotSpecName.hasObservers())
    }

    @Test
    fun aSpecChosenInTheSearchDialogReplacesTheCamerasSpec() {
        val (camera, dialog) = openSearchDialog()
        val search = dialog.requireView().findViewById<SearchEditText>(R.id.searchView)
        // Text followed by an Enter key press starts the search, and the first result's make
        // button picks that spec.
        search.setText("二寸")
        search.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        val results = dialog.requireView().findViewById<RecyclerView>(R.id.rvSearch)
        waitUntil { results.childCount > 0 }
        results.getChildAt(0).findViewById<View>(R.id.btMake).performClick()

        // The camera's spec label must switch to the searched spec.
        waitUntil { camera.findViewById<TextView>(R.id.tvSpecName).text.toString() == "当前规格：二寸" }
    }

    @Test
    fun pollingWaitsWhileTheTaskAnswers482AndDeliversItsResultOnce() {
        // An upload slot from the server: slot.url takes the PNG, and slot.key names it for the
        // task.
        val slot = ApiClient.httpService.getOriginalOssUrl().execute().body()!!
        ApiClient.ossService.putFile(slot.url, scenePhoto("png").readBytes().toRequestBody()).execute()
        val model = PollingManufactureViewModel()
        val results = ArrayList<ManufactureBean>()
        // observeForever needs no lifecycle owner, so every delivered result lands in results.
        model.result.observeForever { results.add(it) }

        model.createManufactureTask(10005, slot.key)
        // The task is made and polled once (answer 482); the model waits for the next poll.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        // For 1.5 s of real time the main looper is drained every 20 ms so that replies from
        // network threads get delivered. Neither a result nor an error may arrive while the task
        // answers 482.
        val end = System.currentTimeMillis() + 1500
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertTrue(results.isEmpty())
        assertNull(model.error.value)

        waitUntil { results.isNotEmpty() }
        // Three more looper seconds give a repeated poll room to deliver again, yet exactly one
        // result must have arrived.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(1, results.size)
        assertEquals(200, results[0].code)
        // The result's image URL must end in .png, the format uploaded above.
        assertTrue(results[0].result!![0].image_url!!.endsWith(".png"))
    }

    @Test
    fun refusedCameraShowsTheAppsMessage() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA)
        val camera = launch(CameraActivity::class.java, cameraIntent(spec(10005))).get()

        // Without the permission, the camera screen starts PermissionGrantActivity first.
        val ask = nextStarted(camera)
        assertEquals(PermissionGrantActivity::class.java.name, ask.component!!.className)
        val grant = Robolectric.buildActivity(PermissionGrantActivity::class.java, ask).setup().get()
        // The request code comes from the intent's intentPermissionCode extra, or 0 without it,
        // and the answer is a denial for CAMERA.
        grant.onRequestPermissionsResult(
            ask.getIntExtra("intentPermissionCode", 0), arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED)
        )
        ShadowLooper.idleMainLooper()

        // The denial shows the app's own permission message and closes the asking screen.
        assertEquals("权限被拒绝，「半身证件照」权限说明", ShadowToast.getTextOfLatestToast())
        assertTrue(grant.isFinishing)
    }

    /** The camera screen with its spec search open, as a tap on the spec name opens it. */
    private fun openSearchDialog(): Pair<CameraActivity, CameraSearchDialog> {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val camera = launch(CameraActivity::class.java, cameraIntent(spec(10005))).get()
        camera.findViewById<View>(R.id.tvSpecName).performClick()
        // Lets the dialog's fragment transaction run before the dialog is looked up by its tag.
        ShadowLooper.idleMainLooper()
        return camera to camera.supportFragmentManager.findFragmentByTag("CameraSearchDialog") as CameraSearchDialog
    }

    /**
     * A synchronous call on the test thread; an empty body fails the test at the !!.
     */
    private fun spec(id: Int): SearchSpecIdBean = ApiClient.httpService.getSpecById(id).execute().body()!!

    private fun cameraIntent(spec: SearchSpecIdBean) =
        Intent(RuntimeEnvironment.getApplication(), CameraActivity::class.java).putExtra("spec", spec)
}

/** A photo of a dark figure before a light wall, written as [format] to a temp file. */
fun scenePhoto(format: String, wall: Color = Color(0xF4, 0xF4, 0xF0)): File {
    // TYPE_INT_RGB has no alpha channel, so any transparency in a cut-out was made by the server.
    val img = BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB)
    val g = img.createGraphics()
    g.color = wall
    g.fillRect(0, 0, 600, 800)
    // A dark head oval centered at 300,310 and a body from y 430 to the bottom edge, both on the
    // wall color. GalleryTest passes a blue wall to tell its second photo apart.
    g.color = Color(0x3A, 0x2E, 0x28)
    g.fillOval(200, 180, 200, 260)
    g.fillRect(120, 430, 360, 370)
    g.dispose()
    return File.createTempFile("scene", ".$format").also { ImageIO.write(img, format, it) }
}
