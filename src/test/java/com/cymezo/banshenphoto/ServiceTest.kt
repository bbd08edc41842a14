/*
 * Tests the main screen's service tab and the feedback screen against the local server. The
 * expected questions and phone number come from the server's own service.json. installHandler
 * registers an activity for an intent filter, so implicit intents such as a dial have a target.
 * The feedback tests pick photos through the gallery library's shared Photo value and submit. They
 * then check the feedback body the server recorded and the bytes it received.
 */
package com.cymezo.banshenphoto

import android.content.Intent
import android.content.ComponentName
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.banshenphoto.ui.activity.FeedbackActivity
import com.cymezo.banshenphoto.ui.activity.MainActivity
import com.cymezo.gallery.Gallery
import com.cymezo.gallery.model.Photo
import com.google.gson.JsonParser
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Installs an app on the device that handles [filter] (a dialer, a share target). */
fun installHandler(filter: IntentFilter) {
    // Implicit intents match only filters with the DEFAULT category.
    filter.addCategory(Intent.CATEGORY_DEFAULT)
    // The package name comes from the filter's first action: ACTION_DIAL,
    // android.intent.action.DIAL, gives handler.dial.
    val app = ComponentName("handler." + filter.getAction(0).substringAfterLast('.').lowercase(), "Handler")
    shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
        addActivityIfNotPresent(app)
        addIntentFilterForActivity(app, filter)
    }
}

@RunWith(RobolectricTestRunner::class)
class ServiceTest {

    /**
     * Read from the server's data file, so the tests follow whatever it serves.
     */
    private val service = JsonParser.parseString(File("stubs/server/data/service.json").readText()).asJsonObject

    private fun serviceTab(): MainActivity {
        // Called before MainActivity starts, as every test here does before a screen makes
        // requests.
        server.baseUrl()
        val main = launch(MainActivity::class.java).get()
        main.findViewById<View>(R.id.tabService).performClick()
        return main
    }

    /** A photo file as the gallery hands it back. */
    private fun photo(name: String, bytes: ByteArray): Photo {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeBytes(bytes) }
        // The Photo carries both the file URI and its path; the file is written into the app's
        // cache dir.
        return Photo(Uri.fromFile(file), file.path)
    }

    /** Picks [photo] in the feedback screen as a user does: the add button opens the gallery, which answers with it. */
    private fun FeedbackActivity.pick(photo: Photo) {
        findViewById<View>(R.id.tvAddPhoto).performClick()
        // The add button must start the gallery screen; setting Gallery.photo then plays the
        // gallery's answer.
        assertEquals("com.cymezo.gallery.activity.GalleryActivity", nextStarted(this).component!!.className)
        Gallery.photo.value = photo
    }

    @Test
    fun serviceTabListsTheServersQuestionsAndATapExpandsOne() {
        val questions = service["problems"].asJsonObject["common"].asJsonArray.map { it.asJsonObject }
        val list = serviceTab().findViewById<RecyclerView>(R.id.rvQuestion)
        // Waits for one row per common question; rows start collapsed.
        waitUntil { list.childCount == questions.size }
        assertEquals(questions.map { it["title"].asString }, list.texts(R.id.tv_question_title))

        val row = list.getChildAt(1)
        val message = row.findViewById<View>(R.id.ll_question_message)
        assertEquals(View.GONE, message.visibility)
        row.findViewById<View>(R.id.ll_question_title).performClick()
        assertEquals(View.VISIBLE, message.visibility)
        assertEquals(questions[1]["content"].asString, row.findViewById<TextView>(R.id.tv_question_message).text.toString())
    }

    @Test
    fun phoneButtonDialsTheServersNumber() {
        installHandler(IntentFilter(Intent.ACTION_DIAL).apply { addDataScheme("tel") })
        val main = serviceTab()
        // Gives the service data, including the phone number, time to load before the tap.
        settle(1000)
        main.findViewById<View>(R.id.phoneService).performClick()
        val started = nextStarted(main)
        assertEquals(Intent.ACTION_DIAL, started.action)
        assertEquals("tel:" + service["phone_number"].asString, started.dataString)
    }

    @Test
    fun feedbackWithTextAndAPhotoReachesTheServer() {
        val main = serviceTab()
        main.findViewById<View>(R.id.feedBack).performClick()
        // The intent the tab started is reused to launch the feedback screen.
        val feedback = launch(FeedbackActivity::class.java, nextStarted(main)).get()
        val before = server.feedbacks().size

        feedback.findViewById<EditText>(R.id.etContent).setText("保存后照片有白边")
        // Known bytes let the test match the uploaded file byte for byte through its key.
        val bytes = byteArrayOf(1, 2, 3, 4, 5)
        feedback.pick(photo("shot.jpg", bytes))
        assertEquals(1, feedback.findViewById<RecyclerView>(R.id.rvPhoto).adapter!!.itemCount)
        feedback.findViewById<View>(R.id.btSubmit).performClick()

        waitUntil { server.feedbacks().size > before }
        @Suppress("UNCHECKED_CAST")
        val body = server.feedbacks().last()["body"] as Map<String, Any?>
        assertEquals("保存后照片有白边", body["content"])
        val keys = body["images"] as List<*>
        assertEquals(1, keys.size)
        assertArrayEquals(bytes, server.uploads()[keys[0]])
        // The screen finishes once the submit has gone through.
        waitUntil { feedback.isFinishing }
    }

    @Test
    fun aDeletedPhotoIsNotUploaded() {
        server.baseUrl()
        val feedback = launch(FeedbackActivity::class.java).get()
        feedback.findViewById<EditText>(R.id.etContent).setText("两张图删掉一张")
        feedback.pick(photo("a.jpg", byteArrayOf(1)))
        feedback.pick(photo("b.jpg", byteArrayOf(2)))
        val photos = feedback.findViewById<RecyclerView>(R.id.rvPhoto)
        waitUntil { photos.childCount == 2 }
        // Deleting the first photo leaves only b.jpg, whose single byte 2 must be the one upload.
        photos.getChildAt(0).findViewById<View>(R.id.ivDelete).performClick()
        val before = server.feedbacks().size
        feedback.findViewById<View>(R.id.btSubmit).performClick()

        waitUntil { server.feedbacks().size > before }
        val keys = (server.feedbacks().last()["body"] as Map<*, *>)["images"] as List<*>
        assertEquals(1, keys.size)
        assertArrayEquals(byteArrayOf(2), server.uploads()[keys[0]])
    }

    @Test
    fun feedbackWithoutTextIsNotSent() {
        server.baseUrl()
        val feedback = launch(FeedbackActivity::class.java).get()
        val before = server.feedbacks().size
        feedback.findViewById<View>(R.id.btSubmit).performClick()
        settle(500)
        // With no text, the feedback_empty message shows and the server's count stays unchanged
        // after half a second.
        assertEquals(feedback.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast())
        assertEquals(before, server.feedbacks().size)
    }
}
