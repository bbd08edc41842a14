/*
 * Exercises the half-body photo flow against StubServer. The camera screen shoots and uploads,
 * ShapeProductionActivity changes spec and background, and ShapeSaveActivity prices, previews and
 * starts payment. setUp gives each test a fresh user, copies the server's half-body prices into
 * AppConfig and caches the spec and background lists that the tests put into intents. pose()
 * produces the server response the camera would pass on, so later screens can be tested without
 * shooting. Every save screen opened through openSave or launched directly is kept, so tearDown
 * can drive it through pause, stop and destroy.
 */
package com.cymezo.banshenphoto

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.cymezo.banshenphoto.adapter.SavePreviewPhotoAdapter
import com.cymezo.banshenphoto.api.ApiClient
import com.cymezo.banshenphoto.base.AppConfig
import com.cymezo.banshenphoto.net.bean.RpShapeImage
import com.cymezo.banshenphoto.net.bean.RqShapeImage
import com.cymezo.banshenphoto.net.bean.ShapeBackgroundBean
import com.cymezo.banshenphoto.net.bean.ShapeSpecBean
import com.cymezo.banshenphoto.ui.activity.OrderDetailsActivity
import com.cymezo.banshenphoto.ui.activity.ShapeCameraActivity
import com.cymezo.banshenphoto.ui.activity.ShapeProductionActivity
import com.cymezo.banshenphoto.ui.activity.ShapeSaveActivity
import com.cymezo.banshenphoto.ui.custom.ProductImageView
import com.cymezo.banshenphoto.util.toJsonRequestBody
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit
import java.net.URL
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShapeTest {

    /**
     * Filled in setUp from the body-specs call; the tests switch between index 0 and index 1.
     */
    private lateinit var specs: List<ShapeSpecBean>
    private lateinit var backgrounds: List<ShapeBackgroundBean>
    private val saveScreens = ArrayList<ActivityController<ShapeSaveActivity>>()

    @Before
    fun setUp() {
        startAsNewUser()
        // The half-body prices are put into AppConfig before any screen is launched; the save
        // tests then expect fixed price texts on the pay button.
        runBlocking {
            val switches = ApiClient.httpService.getAppSwitch()
            AppConfig.halfBodyPrice = switches.half_body_price
            AppConfig.halfBodyMultiBackgroundPrice = switches.half_body_multi_background_price
        }
        // Synchronous Retrofit calls; the !! makes setUp fail at once if the server returns no
        // body or no result.
        specs = ApiClient.httpService.getBodySpecs().execute().body()!!.result!!
        backgrounds = ApiClient.httpService.getBodyBackground().execute().body()!!.result!!
    }

    /** Save screens stop listening for pay results, as when the user leaves them. */
    @After
    fun tearDown() = saveScreens.forEach { it.pause().stop().destroy() }

    /** The pose picture the camera screen hands on: the uploaded photo made into [spec]'s pose by the stand-in. */
    private fun pose(spec: ShapeSpecBean): RpShapeImage {
        // Uploads a portrait to get its key, then asks postBodyPic for the pose in the given spec.
        // The whole response is returned because the screens take it as the pic extra.
        val body = RqShapeImage().apply {
            key = uploadPortrait()
            specId = spec.specId
        }
        return ApiClient.httpService.postBodyPic(toJsonRequestBody(body)).execute().body()!!
    }

    /**
     * The bitmap on the ivPhoto view, or null while no BitmapDrawable is set, so waitUntil can
     * poll it until the image arrives.
     */
    private fun Activity.shown(): Bitmap? =
        (findViewById<ProductImageView>(R.id.ivPhoto).drawable as? BitmapDrawable)?.bitmap

    /**
     * Waits until the row at that position has a view holder, since it may not be laid out yet,
     * then clicks the child with the given id inside it.
     */
    private fun RecyclerView.clickItem(position: Int, id: Int = R.id.body) {
        waitUntil { findViewHolderForAdapterPosition(position) != null }
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()
    }

    private fun px(spec: ShapeSpecBean) = spec.pxSize.map { it.toDouble().toInt() }

    /** Same colour within rounding (RGB). */
    private fun near(pixel: Int, rgb: Int) = (0..16 step 8).all { Math.abs((pixel shr it and 0xFF) - (rgb shr it and 0xFF)) <= 3 }

    /**
     * Filtered by the current user key because the one server keeps the orders of every test run
     * in this JVM.
     */
    private fun myOrders() = server.orders().filter { it["user_key"] == AppConfig.userKey }

    /**
     * back indexes backgrounds and is also sent as backNum; the default 1 picks the second
     * background.
     */
    private fun openSave(pic: RpShapeImage, back: Int = 1): ShapeSaveActivity {
        val intent = Intent().putExtra("spec", specs[0]).putExtra("background", backgrounds[back])
            .putExtra("backNum", back).putExtra("pic", pic)
        val activity = launch(ShapeSaveActivity::class.java, intent).also { saveScreens.add(it) }.get()
        // Returns only once the preview list has rows, so callers get a screen that has loaded its
        // photos.
        waitUntil { activity.findViewById<RecyclerView>(R.id.rvPreview).adapter!!.itemCount > 0 }
        return activity
    }

    /**
     * Counts toasts before clicking, so an earlier toast with the same text cannot end the wait;
     * the 20-second limit leaves room for the network round trips.
     */
    private fun ShapeSaveActivity.payAndWaitForTheCheck() {
        val shown = ShadowToast.shownToastCount()
        findViewById<View>(R.id.btPay).performClick()
        waitUntil(20_000) { ShadowToast.shownToastCount() > shown && ShadowToast.getTextOfLatestToast() == "订单未支付" }
    }

    @Test
    fun shootingOpensTheEditorWithThePoseTheServerMadeFromThePhoto() {
        val scene = scenePhoto("jpg")
        // Hands the camera code the scene image file through the camera.stub.image system
        // property, to use as the captured frame.
        System.setProperty("camera.stub.image", scene.path)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val camera = launch(ShapeCameraActivity::class.java, Intent().putExtra("spec", specs[0])).get()
        val groups = camera.findViewById<RecyclerView>(R.id.rvGroup)
        val models = specData("half_body.json", "models")
        // The group list is complete when it has one child per model group in half_body.json, and
        // the labels must match in order.
        waitUntil { groups.childCount == models.size }
        assertEquals(models.map { it["groupName"].asString }, (0 until groups.childCount).map { (groups.getChildAt(it) as TextView).text.toString() })
        // The contour pager holds the entries of the first group.
        assertEquals(models[0]["value"].asJsonArray.size(), camera.findViewById<ViewPager2>(R.id.vpContour).adapter!!.itemCount)

        camera.findViewById<View>(R.id.ivTakePhoto).performClick()
        // ShapeProductionActivity is started only with the server's pose response, so the wait
        // covers the upload and the pose request.
        val production = nextStarted(camera, 20_000)

        assertEquals(ShapeProductionActivity::class.java.name, production.component!!.className)
        assertEquals(specs[0].specId, (production.getSerializableExtra("spec") as ShapeSpecBean).specId)
        val pic = (production.getSerializableExtra("pic") as RpShapeImage).result!!
        // The server must hold exactly the scene bytes under the key the production screen
        // received, so the photo was uploaded unchanged.
        assertArrayEquals(scene.readBytes(), server.uploads()[pic.key])
        val pose = ImageIO.read(URL(pic.posePic))
        assertEquals(px(specs[0]), listOf(pose.width, pose.height))
    }

    @Test
    fun pressingTheShutterAgainDuringTheCountdownTakesOnePhoto() {
        System.setProperty("camera.stub.image", scenePhoto("jpg").path)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val camera = launch(ShapeCameraActivity::class.java, Intent().putExtra("spec", specs[0])).get()
        val uploads = server.uploads().size
        // Turns on the delayed shot, so the shutter starts a countdown instead of shooting at
        // once.
        camera.findViewById<View>(R.id.layoutDelayTakePhoto).performClick()

        camera.findViewById<View>(R.id.ivTakePhoto).performClick()
        // Runs one second of posted countdown work and waits 850 ms of real time, then presses the
        // shutter again while the countdown is still running.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS)
        Thread.sleep(850)
        camera.findViewById<View>(R.id.ivTakePhoto).performClick()

        assertEquals(ShapeProductionActivity::class.java.name, nextStarted(camera, 20_000).component!!.className)
        // Gives a second capture four seconds to appear. None may: no further activity and exactly
        // one new upload.
        settle(4000)
        assertNull(shadowOf(camera).nextStartedActivity)
        assertEquals(uploads + 1, server.uploads().size)
    }

    @Test
    fun choosingASpecRendersThePoseAgainAndNextCarriesTheChoices() {
        val pic = pose(specs[0])
        val activity = launch(ShapeProductionActivity::class.java, Intent().putExtra("spec", specs[0]).putExtra("pic", pic)).get()
        // The pose is ready when its bitmap has specs[0]'s pixel size. After row 1 of the spec
        // list is chosen, the same check waits for the pose rendered again in specs[1]'s size.
        waitUntil { activity.shown()?.let { listOf(it.width, it.height) } == px(specs[0]) }

        activity.findViewById<View>(R.id.btSpec).performClick()
        activity.findViewById<RecyclerView>(R.id.rvSpec).clickItem(1)
        waitUntil { activity.shown()?.let { listOf(it.width, it.height) } == px(specs[1]) }

        activity.findViewById<RecyclerView>(R.id.rvBackGround).clickItem(2)
        // The top colour of background 2 in half_body.json; the pixel at x 240 on the first row
        // must reach it within near's tolerance.
        val top = specData("half_body.json", "backgrounds")[2]["top"].asInt
        waitUntil { near(activity.shown()!!.getPixel(240, 0), top) }

        activity.findViewById<View>(R.id.tvSavePhoto).performClick()
        val save = nextStarted(activity)
        assertEquals(ShapeSaveActivity::class.java.name, save.component!!.className)
        assertEquals(specs[1].specId, (save.getSerializableExtra("spec") as ShapeSpecBean).specId)
        assertEquals(backgrounds[2].name, (save.getSerializableExtra("background") as ShapeBackgroundBean).name)
        assertEquals(2, save.getIntExtra("backNum", -1))
        val carried = (save.getSerializableExtra("pic") as RpShapeImage).result!!
        assertEquals(pic.result!!.key, carried.key)
        // Same upload key but a different pose URL, so the spec change made a new pose from the
        // same photo without a new upload.
        assertNotEquals(pic.result!!.posePic, carried.posePic)
    }

    @Test
    fun saveShowsPhotoAndFreeAvatarAllBackgroundsRaiseThePriceAndPayEndsUnpaid() {
        // openSave defaults to backgrounds[1] and backNum 1.
        val activity = openSave(pose(specs[0]))
        val preview = activity.findViewById<RecyclerView>(R.id.rvPreview)
        // Waits until the first preview row has both the photo and the avatar drawables set.
        waitUntil {
            preview.findViewHolderForAdapterPosition(0)?.itemView?.let {
                it.findViewById<ImageView>(R.id.ivPhoto).drawable != null && it.findViewById<ImageView>(R.id.ivAvatarPhoto).drawable != null
            } == true
        }
        assertTrue(preview.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ivFreeAvatar).isShown)
        // Exact button texts for one background and then for all backgrounds, matching the two
        // half-body prices read in setUp.
        assertEquals("￥29.9 保存电子照", activity.findViewById<Button>(R.id.btPay).text.toString())

        activity.findViewById<CheckBox>(R.id.cbColors).isChecked = true
        assertEquals("￥39.9 保存电子照", activity.findViewById<Button>(R.id.btPay).text.toString())
        // With all backgrounds checked, the preview grows to one row per background.
        waitUntil { preview.adapter!!.itemCount == backgrounds.size }
        assertTrue(activity.findViewById<View>(R.id.rvColors).isShown)

        activity.payAndWaitForTheCheck()
        // single() fails if the pay created no order or more than one.
        val order = myOrders().single()
        // fee is in cents, so 3990 matches the 39.9 shown. back_number is -1 in the
        // all-backgrounds case, where the single-background test gets 1. order_state stays false
        // because nothing was paid.
        assertEquals(3990, order["fee"])
        assertEquals(-1, order["back_number"])
        assertEquals(false, order["order_state"])
    }

    @Test
    fun aPaidHalfBodyOrderOpensItsDetails() {
        val activity = openSave(pose(specs[0]))
        activity.payAndWaitForTheCheck()
        val order = myOrders().single()
        // A single-background order records the backNum that openSave passed.
        assertEquals(1, order["back_number"])

        // Marks the order paid on the server first, then sends the local broadcast that carries
        // pay results; errCode 0 is success, as in WeChat's PayResp.
        assertTrue(server.markPaid(order["order_id"] as String))
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("com.cymezo.banshenzhao.pay").putExtra("errCode", 0))

        // The save screen must respond by starting OrderDetailsActivity for this order id.
        val details = nextStarted(activity)
        assertEquals(OrderDetailsActivity::class.java.name, details.component!!.className)
        assertEquals(order["order_id"], details.getStringExtra("order_id"))
    }

    @Test
    fun aPayTheServerRefusesEndsTheWaitWithTheMessage() {
        // the server no longer has the uploaded photo, so it makes no serial number
        val intent = Intent().putExtra("spec", specs[0]).putExtra("background", backgrounds[1]).putExtra("backNum", 1)
            .putExtra("pic", pose(specs[0]).apply { result!!.key = "gone" })
        val activity = launch(ShapeSaveActivity::class.java, intent).also { saveScreens.add(it) }.get()
        // Gives the screen a second to finish loading before the pay button is pressed.
        settle(1000)
        activity.findViewById<View>(R.id.btPay).performClick()

        // The refusal toast must arrive with no loading indicator left up and no order created for
        // this user.
        waitUntil { ShadowToast.getTextOfLatestToast() == "订单未能生成，请返回重试" }
        assertFalse(activity.showsLoading())
        assertTrue(myOrders().isEmpty())
    }

    @Test
    fun aReusedPreviewRowShowsTheAvatarOfItsNewPhoto() {
        // Any launched activity can serve as the adapter's context; the camera screen is used
        // here.
        val activity = launch(ShapeCameraActivity::class.java, Intent().putExtra("spec", specs[0])).get()
        val photo = "http://127.0.0.1:${server.port()}/static/spec/10005.png"
        // Row 0 has no avatar (null) and row 1 has one; binding the same holder to 0 and then to 1
        // is what recycling does.
        val adapter = SavePreviewPhotoAdapter(activity, listOf(photo, photo), listOf(null, photo))
        val row = adapter.onCreateViewHolder(RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }, 0)

        adapter.onBindViewHolder(row, 0)
        adapter.onBindViewHolder(row, 1)
        // The avatar view left hidden by row 0 must become visible again for row 1.
        assertEquals(View.VISIBLE, row.itemView.findViewById<View>(R.id.ivAvatarPhoto).visibility)
    }

    @Test
    fun saveWithoutThePictureClosesWithTheMessage() {
        // No pic extra: the screen must finish itself and show the data-error toast.
        val intent = Intent().putExtra("spec", specs[0]).putExtra("background", backgrounds[0]).putExtra("backNum", 0)
        val activity = launch(ShapeSaveActivity::class.java, intent).get()
        assertTrue(activity.isFinishing)
        assertEquals("数据异常，请稍后重试", ShadowToast.getTextOfLatestToast())
    }
}
