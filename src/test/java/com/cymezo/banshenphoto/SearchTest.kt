/*
 * Tests the spec search screen against the local server. Expected lists come from specs.json, read
 * directly, so the tests and the screen use the same source. Each test clears the cached
 * search-way flag and the search history, so every test starts as a first visit. The helpers read
 * the words shown in the tag layouts and the result list. type() enters a word and presses Enter
 * as a keyboard would, which starts the search.
 */
package com.cymezo.banshenphoto

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.banshenphoto.net.bean.HotSpecsBean
import com.cymezo.banshenphoto.ui.activity.SearchActivity
import com.cymezo.banshenphoto.ui.activity.SpecDetailsActivity
import com.cymezo.banshenphoto.ui.custom.FlowTagLayout
import com.cymezo.banshenphoto.ui.custom.SearchEditText
import com.cymezo.banshenphoto.ui.model.SearchViewModel
import com.cymezo.banshenphoto.util.CacheUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchTest {

    /**
     * Parsed once per test instance; hot words and expected matches are derived from it rather
     * than written out.
     */
    private val specs = specData("specs.json")

    @Before
    fun newUser() {
        server.baseUrl()
        // Removing these cache keys brings back the first-visit tip and an empty history.
        CacheUtil.remove("DonShowSearchWay")
        CacheUtil.remove("search_history")
    }

    private fun FlowTagLayout.words() = (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.tvSpecName).text.toString() }

    private fun SearchActivity.type(word: String) {
        findViewById<SearchEditText>(R.id.searchView).apply {
            setText(word)
            // Sends both DOWN and UP of Enter; oneKeyIsReportedOnceAndOneEnterSearchesOnce checks
            // that this pair searches only once.
            dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
            dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        }
    }

    private fun SearchActivity.results(): List<String> {
        val rv = findViewById<RecyclerView>(R.id.rvSearch)
        // A hidden result list counts as no results, so waitUntil can compare against an expected
        // list whether or not the list is showing.
        return if (rv.visibility == View.VISIBLE) rv.texts(R.id.tvSpecName) else emptyList()
    }

    @Test
    fun searchesByKeywordAndHotWordKeepsTheHistoryAndClearsIt() {
        val search = launch(SearchActivity::class.java).get()
        // First visit: the search-way tip; confirming it keeps it from coming back.
        search.findViewById<View>(R.id.tv_confirm).performClick()
        val hotWords = search.findViewById<FlowTagLayout>(R.id.rvHotSearch)
        val history = search.findViewById<FlowTagLayout>(R.id.rvSearchHistory)
        waitUntil { hotWords.childCount > 0 }
        // Only specs flagged hot are expected, in the order the data lists them.
        assertEquals(specs.filter { it["hot"]?.asBoolean == true }.map { it["spec_name"].asString }, hotWords.words())

        search.type("一寸")
        val matching = specs.map { it["spec_name"].asString }.filter { it.contains("一寸") }
        // The results must equal every spec name containing 一寸, in data order, and the typed word
        // enters the history.
        waitUntil { search.results() == matching }
        assertEquals(listOf("一寸"), history.words())

        val passport = hotWords.words().indexOf("护照")
        // Tapping a hot word fills the search box and searches for it.
        hotWords.getChildAt(passport).performClick()
        waitUntil { search.results() == listOf("护照") }
        assertEquals("护照", search.findViewById<SearchEditText>(R.id.searchView).text.toString())
        // btMake on the first result opens the spec details with that spec's id.
        search.findViewById<RecyclerView>(R.id.rvSearch).getChildAt(0).findViewById<View>(R.id.btMake).performClick()
        val details = nextStarted(search)
        assertEquals(SpecDetailsActivity::class.java.name, details.component!!.className)
        assertEquals(specs.first { it["spec_name"].asString == "护照" }["spec_id"].asInt, details.getIntExtra("spec_id", 0))

        val again = launch(SearchActivity::class.java).get()
        // The confirmed tip does not come back on the second visit; the history lists the newest
        // word first.
        assertNull(again.findViewById<View>(R.id.tv_confirm))
        val againHistory = again.findViewById<FlowTagLayout>(R.id.rvSearchHistory)
        assertEquals(listOf("护照", "一寸"), againHistory.words())
        // Delete asks for confirmation; after confirming, the history view empties and its cache
        // key is removed.
        again.findViewById<View>(R.id.ivDelete).performClick()
        again.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals(0, againHistory.childCount)
        assertFalse(CacheUtil.hasKey("search_history"))
    }

    @Test
    fun hotWordsComeBackWhenTheReloadWorks() {
        val search = launch(SearchActivity::class.java).get()
        waitUntil { search.findViewById<FlowTagLayout>(R.id.rvHotSearch).childCount > 0 }
        // Posting a 500 into the LiveData shows the network error layout without any failing
        // request.
        ViewModelProvider(search)[SearchViewModel::class.java].hotSpecName.value = HotSpecsBean().apply { code = 500 }
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.layoutNetError).visibility)

        // Reload fetches again; success shows the hot words and hides the error layout.
        search.findViewById<View>(R.id.btReload).performClick()
        waitUntil { search.findViewById<View>(R.id.layoutHotSpec).visibility == View.VISIBLE }
        assertEquals(View.GONE, search.findViewById<View>(R.id.layoutNetError).visibility)
    }

    @Test
    fun oneKeyIsReportedOnceAndOneEnterSearchesOnce() {
        val box = launch(SearchActivity::class.java).get().findViewById<SearchEditText>(R.id.searchView)
        var changes = 0
        var searches = 0
        box.setOnTextChangeListener { changes++ }
        box.setOnSearchClickListener { searches++ }

        // setText must report exactly one change, and the Enter pair exactly one search.
        box.setText("a")
        box.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        box.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        assertEquals(1, changes)
        assertEquals(1, searches)
    }

    @Test
    fun aWordThatMatchesNothingShowsTheNotFoundViewUntilBack() {
        val search = launch(SearchActivity::class.java).get()
        val notFound = search.findViewById<View>(R.id.layoutNotFound)
        // A word with no match shows the not-found view and hides both the results and the
        // history.
        search.type("无此规格")
        waitUntil { notFound.visibility == View.VISIBLE }
        assertEquals(View.GONE, search.findViewById<View>(R.id.rvSearch).visibility)
        assertEquals(View.GONE, search.findViewById<View>(R.id.rvSearchHistory).visibility)

        // Back closes the not-found view and restores the history, without finishing the screen.
        search.onBackPressed()
        assertEquals(View.GONE, notFound.visibility)
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.rvSearchHistory).visibility)
        assertFalse(search.isFinishing)
    }
}
