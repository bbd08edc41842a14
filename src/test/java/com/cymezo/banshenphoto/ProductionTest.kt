/*
 * Drives the photo editor end to end against the local server. The top-level helpers repeat the
 * start and camera screens' work: fetch a user key and the price switches, upload a generated
 * portrait, fetch the spec, and run the cut-out task to completion. SaveTest reuses these helpers.
 * setUp runs them in that order because the upload and the cut-out follow the user key set in
 * AppConfig. openEditor then launches ProductionActivity with the camera screen's extras and waits
 * for the photo. The tests act on tabs, sliders and lists, and check pixels, toasts and started
 * intents.
 */
package com.cymezo.banshenphoto

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.cymezo.banshenphoto.api.ApiClient
import com.cymezo.banshenphoto.base.AppConfig
import com.cymezo.banshenphoto.net.bean.ClothesBean
import com.cymezo.banshenphoto.net.bean.ManufactureBean
import com.cymezo.banshenphoto.net.bean.ManufactureRequestBean
import com.cymezo.banshenphoto.net.bean.SearchSpecIdBean
import com.cymezo.banshenphoto.net.bean.SpecColorBean
import com.cymezo.banshenphoto.ui.activity.ProductionActivity
import com.cymezo.banshenphoto.ui.activity.SaveActivity
import com.cymezo.banshenphoto.ui.custom.ProductImageView
import com.cymezo.banshenphoto.util.toJsonRequestBody
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/** The spec the tests make photos for (一寸: white, blue, red). */
internal const val SPEC_ID = 10005

/** What the start screen sets up: a user key from the stand-in and the server's switches. */
internal fun startAsNewUser() {
    server.baseUrl()
    runBlocking {
        AppConfig.userKey = ApiClient.httpService.getUserKey().user_key
        // Copies every price and switch the editor and the save screen read; SaveTest's prices
        // (￥19.9, ￥24.9, ￥29.9) come from the fields set here.
        val switches = ApiClient.httpService.getAppSwitch()
        AppConfig.elePrice = switches.ele_price
        AppConfig.multipleBackgroundPrice = switches.multiple_background_price
        AppConfig.changeClothPrice = switches.change_clothe_price
        AppConfig.changeClothMultiBackgroundPrice = switches.change_clothe_multi_background_price
        AppConfig.multiBackgroundOriginalPrice = switches.multi_background_origina_price
        AppConfig.serverBeautyVersion = switches.server_beauty_version
        AppConfig.havePay = switches.have_pay
    }
}

/** A portrait on a plain light background, as the camera would give it. */
internal fun portraitPng(): ByteArray {
    // A 600×800 RGB image with a filled background and an oval and a rectangle drawn over it, so
    // the cut-out has a region that differs from the background.
    val img = BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB)
    img.createGraphics().apply {
        color = Color(248, 248, 248)
        fillRect(0, 0, 600, 800)
        color = Color(205, 150, 120)
        fillOval(190, 160, 220, 300)
        color = Color(50, 50, 70)
        fillRect(80, 520, 440, 280)
        dispose()
    }
    // Encoded as PNG in memory, matching the image/png content type that uploadPortrait sends.
    return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
}

/** The photo uploaded as the camera screen does it: its upload key. */
internal fun uploadPortrait(): String {
    // Asks the server for an upload slot (a URL and a key); a missing body fails the test at the
    // !!.
    val slot = ApiClient.httpService.getOriginalOssUrl().execute().body()!!
    // The PNG is PUT straight to the slot URL with a plain OkHttpClient, not through ApiClient's
    // service.
    val put = Request.Builder().url(slot.url).put(portraitPng().toRequestBody("image/png".toMediaType())).build()
    OkHttpClient().newCall(put).execute().use { assertTrue(it.isSuccessful) }
    // Only the key travels on: the cut-out request and the editor's imageKey extra both refer to
    // the photo by it.
    return slot.key
}

/**
 * Fetched once per test in setUp and passed to the editor as an extra; the tests read its
 * background colours from the same object.
 */
internal fun spec(): SearchSpecIdBean = ApiClient.httpService.getSpecById(SPEC_ID).execute().body()!!

/** The finished cut-out task for the photo, as the camera screen hands it on. */
internal fun manufacture(key: String): ManufactureBean {
    // The request carries a default FairLevel, which saveHandsTheChoicesOn later expects back
    // unchanged in the "beautify" extra.
    val body = ManufactureRequestBean().apply {
        spec_id = SPEC_ID
        original_key = key
        fair_level = ManufactureRequestBean.FairLevel()
    }
    // Starts an async cut-out, then polls for the result by the returned task id.
    val task = ApiClient.httpService.postCutoutAsync(toJsonRequestBody(body)).execute().body()!!
    while (true) {
        val bean = ApiClient.httpService.getAsyncCutoutResult(task.task_id).execute().body()!!
        // Any code other than 482 returns the bean, a failure included; 482 sleeps 50 ms and asks
        // again.
        if (bean.code != 482) return bean
        Thread.sleep(50)
    }
}

/**
 * Runs under Robolectric with native graphics, so the editor's bitmaps hold real pixels that
 * getPixel can check.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProductionTest {

    /**
     * Set again in setUp for every test: the uploaded photo's key and the spec used for each
     * editor launch.
     */
    private lateinit var key: String
    private lateinit var specDetails: SearchSpecIdBean

    @Before
    fun setUp() {
        startAsNewUser()
        key = uploadPortrait()
        specDetails = spec()
    }

    /** The editor as the camera screen opens it. */
    private fun launchEditor(bean: ManufactureBean = manufacture(key), imageKey: String = key): ProductionActivity {
        val intent = Intent().putExtra("imageKey", imageKey).putExtra("specDetails", specDetails)
            .putExtra("manufacture", bean)
        return launch(ProductionActivity::class.java, intent).get()
    }

    /** Opens the editor and waits for the photo. */
    private fun openEditor(bean: ManufactureBean = manufacture(key), imageKey: String = key): ProductionActivity {
        val activity = launchEditor(bean, imageKey)
        // A photo appearing is not enough; the fixed second below lets the later load replace it
        // before tests read pixels or keep a bitmap to compare against.
        waitUntil { activity.shown() != null }
        // the bean's image and the task result observed on start both load; let both arrive
        val settled = System.currentTimeMillis() + 1000
        waitUntil { System.currentTimeMillis() > settled }
        return activity
    }

    /**
     * Null while ivPhoto has no drawable or holds something other than a BitmapDrawable; tests
     * compare these bitmaps by identity to detect a new render.
     */
    private fun Activity.shown(): Bitmap? =
        (findViewById<ProductImageView>(R.id.ivPhoto).drawable as? BitmapDrawable)?.bitmap

    /** A view of a tab page, once the pager has made the page. */
    private inline fun <reified T : View> Activity.pageView(id: Int): T {
        waitUntil { findViewById<T>(id) != null }
        return findViewById(id)
    }

    private fun RecyclerView.clickItem(position: Int) {
        // Holders are bound only after layout; clicking before one exists for the position would
        // fail at the !!.
        waitUntil { findViewHolderForAdapterPosition(position) != null }
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun pickingAnotherColourRedrawsThePhotoOnIt() {
        val activity = openEditor()
        val colors = specDetails.result!!.photo_params!!.background_color!!
        // Spec colours carry no alpha, so 0xFF000000 is ORed in to compare with the bitmap's
        // opaque ARGB pixel at (1, 1), a background corner.
        assertEquals(0xFF000000.toInt() or colors[0].start_color!!, activity.shown()!!.getPixel(1, 1))

        activity.findViewById<RecyclerView>(R.id.rvColors).clickItem(1)

        // Picking item 1 must repaint the background in the spec's second colour.
        waitUntil { activity.shown()!!.getPixel(1, 1) == 0xFF000000.toInt() or colors[1].start_color!! }
        // the photo itself stays where it was: the middle is not the background
        assertTrue(activity.shown()!!.getPixel(147, 300) != 0xFF000000.toInt() or colors[1].start_color!!)
    }

    @Test
    fun movingABeautySliderRendersThePhotoAgain() {
        val activity = openEditor()
        val before = activity.shown()
        activity.findViewById<View>(R.id.btBeautify).performClick()
        val items = activity.pageView<RecyclerView>(R.id.rvBeautify)
        waitUntil { items.findViewHolderForAdapterPosition(1) != null }
        // Position 1 of the beauty list is expected to be 磨皮; clickItem(1) then opens its slider.
        assertEquals("磨皮", items.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tvBeautifyName).text)

        items.clickItem(1)
        val slider = activity.findViewById<SeekBar>(R.id.sb)
        assertTrue(activity.findViewById<View>(R.id.layoutSeek).isShown)
        // Setting progress in code is followed by an explicit onStopTrackingTouch, the callback a
        // finished drag would send.
        slider.progress = 40
        shadowOf(slider).onSeekBarChangeListener.onStopTrackingTouch(slider)

        // Identity comparison: any new bitmap object counts as a new render, whatever its pixels.
        waitUntil { activity.shown() !== before }
        assertEquals("40", activity.findViewById<TextView>(R.id.tvSeekNum).text.toString())
    }

    @Test
    fun withANewerServerRendererTheSliderAsksTheServerForTheLevel() {
        // AppConfig is process-wide, so the finally block puts it back to 1 for the tests that
        // follow.
        AppConfig.serverBeautyVersion = 2
        try {
            val activity = openEditor()
            // A sample pixel read before the change; only its red channel is compared afterwards.
            val face = activity.shown()!!.getPixel(147, 200)
            activity.findViewById<View>(R.id.btBeautify).performClick()
            activity.pageView<RecyclerView>(R.id.rvBeautify).clickItem(2) // 美白
            val slider = activity.findViewById<SeekBar>(R.id.sb)
            slider.progress = 100
            shadowOf(slider).onSeekBarChangeListener.onStopTrackingTouch(slider)

            // the stand-in lightens the skin by the whitening level it receives
            waitUntil { activity.shown()!!.getPixel(147, 200) != face }
            val after = activity.shown()!!.getPixel(147, 200)
            assertTrue(android.graphics.Color.red(after) > android.graphics.Color.red(face))
        } finally {
            AppConfig.serverBeautyVersion = 1
        }
    }

    @Test
    fun pickingAClothRunsTheTaskAgainWithIt() {
        val activity = openEditor()
        activity.findViewById<View>(R.id.btCloth).performClick()
        val cloths = activity.pageView<RecyclerView>(R.id.rvCloth)
        // The cloth list fills asynchronously; the test waits for at least one item before
        // clicking the first.
        waitUntil { (cloths.adapter?.itemCount ?: 0) > 0 }
        val before = activity.shown()

        cloths.clickItem(0)

        // the stand-in dressed the photo and says so
        waitUntil { ShadowToast.getTextOfLatestToast() == "已换装：黑色西装" }
        waitUntil { activity.shown() !== before }
        // ivStatus on the clicked row marks it as the chosen cloth.
        assertEquals(View.VISIBLE, cloths.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ivStatus).visibility)
    }

    @Test
    fun theLocalRendererGetsTheSliderLevelsAsSet() {
        // A conversion check with no screen: the seven constructor values must land in the
        // matching fields of com.braviro.FairLevel as doubles, in the order shown.
        val level = ManufactureRequestBean.FairLevel(10, 20, 30, 40, 50, 60, 70).toJniBean()
        assertEquals(com.braviro.FairLevel().apply {
            leyelarge = 10.0; reyelarge = 20.0; mouthlarge = 30.0; skinwhite = 40.0; skinsoft = 50.0; coseye = 60.0; facelift = 70.0
        }, level)
        assertEquals(40.0, level.skinwhite, 0.0)
    }

    @Test
    fun aResultWithoutTheBeautyDataShowsThePhotoAndSaysSo() {
        // Clearing beauty_intermediate_result before launch still lets the photo load, since
        // openEditor waits for it, and the editor must then show 美颜异常.
        openEditor(manufacture(key).apply { beauty_intermediate_result = null })
        assertEquals("美颜异常", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPhotoThatCannotBeLoadedEndsTheWaitWithTheMessage() {
        // Every result image points at a path on the same server that the test expects to fail to
        // load.
        val bean = manufacture(key).apply { result!!.forEach { it.image_url = "http://127.0.0.1:${server.port()}/files/gone.png" } }
        // launchEditor, not openEditor, because no photo will ever show.
        val activity = launchEditor(bean)

        waitUntil { ShadowToast.getTextOfLatestToast() == "加载照片时出现异常，请稍后重试" }
        // The loading indicator must be gone once the error toast is shown.
        assertFalse(activity.showsLoading())
    }

    @Test
    fun aClothTaskThatFailsAgainWithTheLastGoodClothStopsThere() {
        // the server no longer has the uploaded photo, so every new task fails
        val activity = openEditor(imageKey = "gone")
        activity.findViewById<View>(R.id.btCloth).performClick()
        val cloths = activity.pageView<RecyclerView>(R.id.rvCloth)
        waitUntil { (cloths.adapter?.itemCount ?: 0) > 0 }
        // Counts toasts from here, so toasts shown earlier don't affect the result.
        val shown = ShadowToast.shownToastCount()

        cloths.clickItem(0)
        // A fixed wait, since the check is that nothing more comes. Exactly two toasts are
        // expected: the cloth task failing, then the retry with the last good cloth failing. A
        // third toast would mean the retries continue.
        settle(3000)
        assertEquals(2, ShadowToast.shownToastCount() - shown)
    }

    @Test
    fun saveHandsTheChoicesOnAndChangeClothComesBackToTheClothesTab() {
        val activity = openEditor()
        // Picks position 2, which the save screen must receive as 红色 with backNum 2.
        activity.findViewById<RecyclerView>(R.id.rvColors).clickItem(2)

        activity.findViewById<View>(R.id.tvSavePhoto).performClick()

        // The editor starts SaveActivity for a result; its intent must carry the key, spec,
        // colour, backNum, default beauty levels and no cloth.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SaveActivity::class.java.name, started.intent.component!!.className)
        assertEquals(key, started.intent.getStringExtra("key"))
        assertEquals(SPEC_ID, (started.intent.getSerializableExtra("spec") as SearchSpecIdBean).result!!.photo_params!!.spec_id)
        assertEquals("红色", (started.intent.getSerializableExtra("color") as SpecColorBean).color_name)
        assertEquals(2, started.intent.getIntExtra("backNum", -1))
        assertEquals(ManufactureRequestBean.FairLevel(), started.intent.getSerializableExtra("beautify"))
        assertEquals(null, started.intent.getSerializableExtra("cloth") as ClothesBean.ValueData?)

        // A RESULT_OK answer with changeCloth=true must move the pager to page 2, the clothes tab.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("changeCloth", true))
        assertEquals(2, activity.findViewById<ViewPager2>(R.id.viewPager).currentItem)
    }
}
