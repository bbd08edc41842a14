/*
 * Checks the spec details screen. The first test taps the first hot spec on the main screen and
 * opens the details activity from the intent that tap started. It compares every shown field with
 * the same spec in specs.json. Then the take-photo button must start CameraActivity carrying that
 * spec. The second test opens the screen for an id the server does not know and expects the error
 * toast, an empty name and the screen left open.
 */
package com.cymezo.banshenphoto

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.banshenphoto.net.bean.SearchSpecIdBean
import com.cymezo.banshenphoto.ui.activity.CameraActivity
import com.cymezo.banshenphoto.ui.activity.MainActivity
import com.cymezo.banshenphoto.ui.activity.SpecDetailsActivity
import com.cymezo.banshenphoto.ui.custom.LittleCircleView
import lib.common.base.util.DimensionUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SpecDetailsTest {

    @Test
    fun showsTheTappedHotSpecAndTakesAPhotoWithIt() {
        // The first spec marked hot in specs.json is expected to be the first row of the home
        // list; a spec with no hot field counts as not hot.
        val spec = specData("specs.json").filter { it["hot"]?.asBoolean == true }[0]
        server.baseUrl()
        val main = launch(MainActivity::class.java).get()
        val rvHot = main.findViewById<RecyclerView>(R.id.rvIdPhoto)
        waitUntil { rvHot.childCount > 0 }
        rvHot.getChildAt(0).performClick()

        // nextStarted only gives back the recorded intent, so the details activity is launched
        // from it here.
        val details = launch(SpecDetailsActivity::class.java, nextStarted(main)).get()
        fun text(id: Int) = details.findViewById<TextView>(id).text.toString()
        // The name being filled is the sign that the spec has been loaded.
        waitUntil { text(R.id.tvSpecName).isNotEmpty() }
        val px = spec["px_size"].asJsonArray
        val mm = spec["mm_size"].asJsonArray
        // Each file_size bound is divided by 1024 with integer division, so 20480 and 51200 become
        // 20 and 50 and the label reads 20~50.
        val bytes = spec["file_size"].asJsonArray.map { it.asInt / 1024 }
        assertEquals(spec["spec_name"].asString, text(R.id.tvSpecName))
        assertEquals("${px[0].asInt}x${px[1].asInt}", text(R.id.tvSpecPx))
        assertEquals("${mm[0].asInt}x${mm[1].asInt}mm", text(R.id.tvSpecSize))
        assertEquals("${spec["ppi"].asInt}dpi", text(R.id.tvSpecDpi))
        assertEquals(details.getString(R.string.photo_format, spec["format"].asString), text(R.id.tvPhotoFormat))
        assertEquals(details.getString(R.string.photo_file_size, "${bytes[0]}~${bytes[1]}"), text(R.id.tvPhotoFileSize))
        val print = if (spec["is_print"].asBoolean) R.mipmap.ic_support else R.mipmap.ic_not_support
        // createdFromResId tells which icon the ImageView was given: the support icon when
        // is_print is true, the not-support icon otherwise.
        assertEquals(print, shadowOf(details.findViewById<ImageView>(R.id.ivPrintPhoto).drawable).createdFromResId)
        val circles = details.findViewById<LittleCircleView>(R.id.rvBackGround)
        waitUntil { !circles.isLayoutRequested }
        // The circle strip is 21 dp wide per background colour, so three colours at density 1 give
        // 63 px; its width is read only once no layout is pending.
        assertEquals(DimensionUtil.dpToPx(details, 21f) * spec["background_color"].asJsonArray.size(), circles.width)
        val rules = details.findViewById<RecyclerView>(R.id.rvRequest)
        waitUntil { rules.childCount > 0 }
        // The check-list rows must show face_params in the same order.
        assertEquals(spec["face_params"].asJsonArray.map { it.asString }, rules.texts(R.id.tv_check_item))

        details.findViewById<TextView>(R.id.btTakePhoto).performClick()
        val camera = nextStarted(details)
        assertEquals(CameraActivity::class.java.name, camera.component!!.className)
        val bean = camera.getSerializableExtra("spec") as SearchSpecIdBean
        // The camera intent carries a SearchSpecIdBean whose photo params name the same spec id.
        assertEquals(spec["spec_id"].asInt, bean.result!!.photo_params!!.spec_id)
    }

    @Test
    fun anUnknownSpecShowsTheAppsErrorAndStays() {
        server.baseUrl()
        val intent = Intent(RuntimeEnvironment.getApplication(), SpecDetailsActivity::class.java)
            .putExtra("spec_id", 99999 as Int?)
        val details = launch(SpecDetailsActivity::class.java, intent).get()
        // Waits for any toast, then checks that it is the app's data-exception text.
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(details.getString(R.string.app_data_exception), ShadowToast.getTextOfLatestToast())
        assertEquals("", details.findViewById<TextView>(R.id.tvSpecName).text.toString())
        assertFalse(details.isFinishing)
    }
}
