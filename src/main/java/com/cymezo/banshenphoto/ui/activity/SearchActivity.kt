/*
 * Drives the search screen: init asks SearchViewModel for hot terms and history, and LiveData
 * observers render the results into two tag layouts and a results list. Searches from the box or a
 * tag show a loading indicator that the result or error observer dismisses. The callbacks toggle
 * the hot, results, not-found and network-error layouts, and onBackPressed unwinds them one at a
 * time.
 */
package com.cymezo.banshenphoto.ui.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.net.bean.HotSpecsBean
import com.cymezo.banshenphoto.net.bean.SearchSpecKeyBean
import com.cymezo.banshenphoto.net.bean.SpecInfoBean
import com.cymezo.banshenphoto.ui.custom.FlowTagLayout
import com.cymezo.banshenphoto.ui.custom.SearchEditText
import com.cymezo.banshenphoto.ui.model.SearchViewModel
import com.cymezo.banshenphoto.util.CacheUtil
import com.cymezo.banshenphoto.util.ToastUtil
import com.cymezo.banshenphoto.util.handleResponseCode
import com.cymezo.banshenphoto.util.setOnDebouncedClickListener
import com.cymezo.banshenphoto.adapter.SpecListAdapter
import com.lxj.xpopup.XPopup
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity(), FlowTagLayout.OnTagClickListener {
    private val model by lazy { ViewModelProvider(this)[SearchViewModel::class.java] }

    // Backing lists handed to the tag layouts and the adapter in init; they are refilled in place
    // rather than reassigned so those views keep seeing the same instances.
    private val hotSpecs = mutableListOf<String>()
    private val history = mutableListOf<String>()
    private val searchSpec = mutableListOf<SpecInfoBean>()

    override fun contentView() = R.layout.activity_search

    override fun init(savedInstanceState: Bundle?) {
        rvSearch.adapter = SpecListAdapter(this, searchSpec)
        rvSearch.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            setDrawable(resources.getDrawable(R.drawable.inset_vertical_grey, theme))
        })
        rvHotSearch.setLists(hotSpecs)
        rvSearchHistory.setLists(history)
        // Observers are attached before hotSpecName() and history() fire, so the first results
        // reach the callbacks below; error also dismisses the loading indicator that a search left
        // showing.
        model.apply {
            error.observe(this@SearchActivity) {
                dismissLoading()
                ToastUtil.instance.showMessage(it)
            }
            hotSpecName.observe(this@SearchActivity) { onHotSpecsLoaded(it) }
            searchSpec.observe(this@SearchActivity) { onSearchSpecLoaded(it) }
            history.observe(this@SearchActivity) { onHistoryLoaded(it) }
            hotSpecName()
            history()
        } // 获得热搜词和搜索历史
        // The guide dialog appears on each launch until the user presses its confirm button, which
        // stores the flag; cancelling leaves the flag unset.
        if (!CacheUtil.get("DonShowSearchWay")) {
            XPopup.Builder(this).asConfirm(
                "搜索方式",
                "可搜索文件大小，如“100”",
                "取消",
                "确定",
                { markSearchWayShownPref() },
                null,
                false,
                R.layout.dialog_search_way
            ).show()
        }
    }


    override fun initEvent() {
        rvHotSearch.setOnTagClickListener(this) //热搜词点击监听
        rvSearchHistory.setOnTagClickListener(this) //搜索词点击监听
        // Retries the hot terms request after onHotSpecsLoaded has shown the network error layout.
        btReload.setOnDebouncedClickListener {
            model.hotSpecName()
        }
        ivDelete.setOnDebouncedClickListener {
            XPopup.Builder(this)
                .asConfirm(
                    "确认删除全部历史记录？",
                    null,
                    "取消",
                    "确定",
                    { clearHistory() },
                    null,
                    false,
                    R.layout.dialog_base_confirm
                )
                .show()
        } //删除搜索记录
        searchView.setOnSearchClickListener(object : SearchEditText.OnSearchClickListener {
            //搜索点击监听
            override fun onSearchClick(text: String) {
                // Blank input returns to the hot terms panel without a request; otherwise the
                // trimmed text is searched and saved to history, e.g. "  100 " becomes "100".
                when {
                    text.isBlank() -> {
                        rvSearch.visibility = View.GONE
                        layoutHotSpec.visibility = View.VISIBLE
                    }
                    text.isNotBlank() -> {
                        this@SearchActivity.showLoading()
                        model.getSearchSpec(text.trim()) //根据内容搜索
                        model.putHistory(text.trim())
                    }
                }
            }
        })
        tvSearchWay.setOnDebouncedClickListener {
//            点击搜索方式提示事件统计
            MobclickAgent.onEvent(this, "search_teach")
            XPopup.Builder(this).asConfirm(
                "搜索方式",
                "可搜索文件大小，如“100”",
                "取消",
                "确定",
                { markSearchWayShownPref() },
                null,
                false,
                R.layout.dialog_search_way
            ).show()
        }
    }

    private fun markSearchWayShownPref() {
        CacheUtil.put("DonShowSearchWay", true)
    }

    override fun onItemClick(parent: FlowTagLayout?, position: Int) {
        when {
            // A hot tag is searched, echoed into the box with the caret at its end ("100" puts it
            // at 3) and added to history.
            parent == rvHotSearch -> {
                this.showLoading()
                val text = hotSpecs[position].trim()
                model.getSearchSpec(text)
                with(searchView) {
                    setText(text)
                    setSelection(this.text.toString().length)
                }
                model.putHistory(text)
            }

            // A history tag is searched and echoed the same way but not stored again, since it
            // comes from history.
            parent == rvSearchHistory -> {
                this.showLoading()
                val text = history[position].trim()
                model.getSearchSpec(text)
                with(searchView) {
                    setText(text)
                    setSelection(this.text.toString().length)
                }
            }
        }
    }

    override fun onBackPressed() {
        when {
            // Each back press peels one layer: first the not-found view, restoring the history
            // tags it hid, then the results list, and only then the activity closes.
            layoutNotFound.visibility == View.VISIBLE -> {
                layoutNotFound.visibility = View.GONE
                rvSearchHistory.visibility = View.VISIBLE
            }

            rvSearch.visibility == View.VISIBLE -> {
                rvSearch.visibility = View.GONE
                layoutHotSpec.visibility = View.VISIBLE
            }
            else -> super.onBackPressed()
        }
    }

    private fun clearHistory() {
        // Drops the stored history and asks the model to reload it, so onHistoryLoaded refreshes
        // the tag layout.
        CacheUtil.remove("search_history")
        model.history()
    }

    private fun onHistoryLoaded(list: List<String>) {
        history.clear()
        history.addAll(list)
        rvSearchHistory.reloadData()
    }

    private fun onSearchSpecLoaded(bean: SearchSpecKeyBean) {
        dismissLoading()
        // With an empty or null result the previous matches stay in searchSpec but the list is
        // hidden and the not-found and hot panels show; a failure goes to SearchErrorToast.
        bean.handleResponseCode({
            val result = bean.result
            if (result.isNullOrEmpty()) {
                layoutNotFound.visibility = View.VISIBLE
                rvSearchHistory.visibility = View.GONE
            } else {
                searchSpec.clear()
                searchSpec.addAll(result)
                rvSearch.adapter?.notifyDataSetChanged()
            }
            layoutHotSpec.visibility = if (result.isNullOrEmpty()) View.VISIBLE else View.GONE
            rvSearch.visibility = if (result.isNullOrEmpty()) View.GONE else View.VISIBLE
        }, SearchErrorToast)
    }


    private fun onHotSpecsLoaded(bean: HotSpecsBean) {
        bean.handleResponseCode(
            {
                // Null or empty hot terms keep the previously shown tags, yet the hot panel is
                // still shown and the results and error layouts hidden.
                bean.result.takeIf { !it.isNullOrEmpty() }?.apply {
                    hotSpecs.clear()
                    hotSpecs.addAll(this)
                    rvHotSearch.reloadData()
                }
                rvSearch.visibility = View.GONE
                layoutNetError.visibility = View.GONE
                layoutHotSpec.visibility = View.VISIBLE
            },
            {
                // Failure swaps the hot panel for the network error layout whose btReload retries.
                layoutNetError.visibility = View.VISIBLE
                layoutHotSpec.visibility = View.GONE
            })
    }

}
