/*
 * A Robolectric test of the home screen against the server's data files. specData reads a named
 * array from a JSON file under stubs/server/data, and texts reads one TextView from each row a
 * RecyclerView has laid out. The test checks both home lists against those files, then checks that
 * each tap opens the right screen with the right spec.
 */
package com.cymezo.banshenphoto

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.banshenphoto.net.bean.ShapeSpecBean
import com.cymezo.banshenphoto.ui.activity.MainActivity
import com.cymezo.banshenphoto.ui.activity.SearchActivity
import com.cymezo.banshenphoto.ui.activity.SettingActivity
import com.cymezo.banshenphoto.ui.activity.ShapeCameraActivity
import com.cymezo.banshenphoto.ui.activity.SpecDetailsActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The stand-in's spec lists, from its data files. */
fun specData(file: String, list: String = "specs"): List<JsonObject> =
    JsonParser.parseString(File("stubs/server/data/$file").readText()).asJsonObject[list].asJsonArray.map { it.asJsonObject }

/**
 * Only laid-out children are read, so it sees the whole list only when every row is on screen,
 * which the childCount wait before it ensures.
 */
fun RecyclerView.texts(id: Int): List<String> =
    (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @Test
    fun homeShowsTheServersSpecsAndEachTapOpensItsScreen() {
        val half = specData("half_body.json")
        // Only entries whose hot flag is true appear in the hot list; a missing flag counts as not
        // hot.
        val hot = specData("specs.json").filter { it["hot"]?.asBoolean == true }
        server.baseUrl()
        val main = launch(MainActivity::class.java).get()
        val rvShape = main.findViewById<RecyclerView>(R.id.rvShape)
        val rvHot = main.findViewById<RecyclerView>(R.id.rvIdPhoto)
        waitUntil { rvShape.childCount == half.size && rvHot.childCount == hot.size }
        assertEquals(half.map { it["name"].asString + "形象照" }, rvShape.texts(R.id.tvSpecName))
        assertEquals(hot.map { it["spec_name"].asString }, rvHot.texts(R.id.tvSpecName))

        rvShape.getChildAt(1).performClick()
        val camera = nextStarted(main)
        assertEquals(ShapeCameraActivity::class.java.name, camera.component!!.className)
        // The tapped row's spec travels as a Serializable ShapeSpecBean, and its specId must match
        // the file's second entry.
        assertEquals(half[1]["specId"].asInt, (camera.getSerializableExtra("spec") as ShapeSpecBean).specId)

        rvHot.getChildAt(2).performClick()
        val details = nextStarted(main)
        assertEquals(SpecDetailsActivity::class.java.name, details.component!!.className)
        // The hot list's third row sends its spec_id as an int extra. Because getIntExtra defaults
        // to 0, a missing extra fails the check unless the id is 0.
        assertEquals(hot[2]["spec_id"].asInt, details.getIntExtra("spec_id", 0))

        main.findViewById<View>(R.id.ivSearchMore).performClick()
        assertEquals(SearchActivity::class.java.name, nextStarted(main).component!!.className)
        main.findViewById<View>(R.id.ivSetting).performClick()
        assertEquals(SettingActivity::class.java.name, nextStarted(main).component!!.className)
    }
}
