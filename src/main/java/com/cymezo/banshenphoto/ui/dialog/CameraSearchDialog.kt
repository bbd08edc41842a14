/*
 * Bottom-sheet dialog for finding a photo spec from the camera screen. Hot-spec tags, history tags
 * and the search box each send a trimmed keyword to SearchViewModel, and its LiveData replies are
 * drawn into three backing lists. Picking a result requests that spec's details by id; a
 * successful reply goes to CameraActivity through onDialogSelected and the dialog closes. initView
 * wires the adapters to the lists before bindViewModel attaches observers and sends the first
 * hot-spec and history requests. The layout switches between the hot/history panel, the result
 * list and a network-error panel.
 */
package com.cymezo.banshenphoto.ui.dialog

import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.adapter.SpecAdapter
import com.cymezo.banshenphoto.base.BaseDialogFragment
import com.cymezo.banshenphoto.net.bean.HotSpecsBean
import com.cymezo.banshenphoto.net.bean.SearchSpecIdBean
import com.cymezo.banshenphoto.net.bean.SearchSpecKeyBean
import com.cymezo.banshenphoto.net.bean.SpecInfoBean
import com.cymezo.banshenphoto.ui.activity.CameraActivity
import com.cymezo.banshenphoto.ui.custom.SearchEditText
import com.cymezo.banshenphoto.ui.model.SearchViewModel
import com.cymezo.banshenphoto.util.CacheUtil
import com.cymezo.banshenphoto.util.Logger
import com.cymezo.banshenphoto.util.ToastUtil
import com.cymezo.banshenphoto.util.handleResponseCode
import com.cymezo.banshenphoto.util.setOnDebouncedClickListener
import com.lxj.xpopup.XPopup
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.dialog_camera_search_spec.*
import lib.common.util.screen.DimensionUtil

class CameraSearchDialog(private val activity: CameraActivity) : BaseDialogFragment(),
    SpecAdapter.OnSpecSelectListener, SearchEditText.OnSearchClickListener {

    /**
     * The tag views and the adapter hold these same instances, so updates work only by clearing
     * and refilling them in place and then telling the view to reload.
     */
    private val hotSpecNames = ArrayList<String>()
    private val historyNames = ArrayList<String>()
    private val specList = ArrayList<SpecInfoBean>()

    private val viewModel by viewModels<SearchViewModel>()

    /**
     * With a null id no request is sent and only a toast appears; otherwise the reply arrives in
     * onSpecDetailsResult.
     */
    override fun onSpecSelected(specId: Int?) {
        specId?.let {
            activity.hideKeyboard()
            viewModel.getSpecDetails(specId)
        } ?: ToastUtil.instance.showToast("非常抱歉，该功能暂时异常")
    }

    override fun initData() {
        rvHotSearch.setOnTagClickListener { _, position ->
            onHotTagClick(position)
        }

        rvSearchHistory.setOnTagClickListener { _, position ->
            onHistoryTagClick(position)
        }
        btReload.setOnDebouncedClickListener {
            viewModel.getHotSpecName()
        }
        // After the user confirms, the cached history is removed and history is requested again,
        // so the history observer refreshes the tags.
        ivDelete.setOnDebouncedClickListener {
            XPopup.Builder(currentActivity)
                .asConfirm("确认删除全部历史记录？", null, "取消", "确定", {
                    CacheUtil.instance.remove("search_history")
                    viewModel.getHistory()
                }, null, false, R.layout.dialog_base_confirm)
                .show()

        }
        searchView.setOnSearchClickListener(this)
    }

    override fun initView() {
        rvSearch.adapter = SpecAdapter(activity, specList, this)
        rvSearch.addItemDecoration(
            DividerItemDecoration(activity, DividerItemDecoration.VERTICAL).apply {
                setDrawable(
                    activity.resources
                        .getDrawable(R.drawable.inset_vertical_grey, activity.theme)
                )
            })
        rvHotSearch.setLists(hotSpecNames)
        rvSearchHistory.setLists(historyNames)
        // These run only after the adapters and tag lists are attached, so the first results have
        // views to render into.
        initData()
        bindViewModel()
    }

    override fun onSearchClick(text: String) {
        Logger.debugWithTag("onSearchClick", text)
        // Blank input such as "   " sends nothing and brings back the hot-spec panel. Other text
        // is trimmed, so " abc " is searched and stored as "abc".
        if (text.isBlank()) {
            rvSearch.visibility = View.GONE
            layoutHotSpec.visibility = View.VISIBLE
            return
        }
        if (text.isNotBlank()) {
            currentActivity.hideKeyboard()
            viewModel.getSearchSpec(text.trim())
            viewModel.putHistory(text.trim())
        }

    }

    /**
     * The tag position indexes the backing list directly, so that list must match what the tag
     * view shows.
     */
    private fun onHotTagClick(position: Int) {
        Logger.debug("rvHotSearch position = $position")
        activity.hideKeyboard()
        viewModel.getSearchSpec(hotSpecNames[position].trim())
    }

    private fun onHistoryTagClick(position: Int) {
        Logger.debug("rvSearchHistory position = $position")
        activity.hideKeyboard()
        viewModel.getSearchSpec(historyNames[position].trim())
    }


    private fun bindViewModel() {
        // Observers live as long as the dialog's view, so a dismissed dialog stops observing and a
        // shown-again one observes once; the two initial requests are sent after all observers are
        // attached.
        viewModel.hotSpecName.observe(viewLifecycleOwner) {
            onHotSpecResult(it)
        }

        viewModel.searchSpec.observe(viewLifecycleOwner) {
            onSearchSpecResult(it)
        }

        viewModel.history.observe(viewLifecycleOwner) {
            onHistoryResult(it)
        }

        viewModel.specDetails.observe(viewLifecycleOwner) {
            onSpecDetailsResult(it)
        }

        viewModel.error.observe(viewLifecycleOwner) {
            onErrorMessage(it)
        }
        viewModel.getHotSpecName()
        viewModel.getHistory()
    }

    private fun onHotSpecResult(bean: HotSpecsBean) {
        // On success the hot-spec panel is shown even when the result is empty, and in that case
        // the old names stay. On failure the network-error panel replaces it, and btReload
        // retries. A failed reload is logged and reported instead of crashing the dialog.
        bean.handleResponseCode({
            if (!bean.result.isNullOrEmpty()) {
                hotSpecNames.clear()
                hotSpecNames.addAll(bean.result!!)
                try {
                    rvHotSearch.reloadData()
                } catch (e: Exception) {
                    Logger.error("CameraSearchDialog", e)
                    MobclickAgent.reportError(context, e)
                }
            }
            rvSearch.visibility = View.GONE
            layoutNetError.visibility = View.GONE
            layoutHotSpec.visibility = View.VISIBLE
        }, {
            layoutNetError.visibility = View.VISIBLE
            layoutHotSpec.visibility = View.GONE
        }
        )
    }

    private fun onSearchSpecResult(bean: SearchSpecKeyBean) {
        // The loading indicator is hidden before branching, so it clears on success and on failure
        // alike.
        activity.hideLoading()
        bean.handleResponseCode({
            if (bean.result.isNullOrEmpty()) {
                ToastUtil.instance.showShort("没有搜索到该规格")
            } else {
                specList.clear()
                specList.addAll(bean.result!!)
                // The whole list is replaced, so the adapter refreshes every row.
                rvSearch.adapter?.notifyDataSetChanged()
            }
            // Hot specs stay visible when nothing was found; results replace them otherwise
            layoutHotSpec.visibility = if (bean.result.isNullOrEmpty()) View.VISIBLE else View.GONE
            rvSearch.visibility = if (bean.result.isNullOrEmpty()) View.GONE else View.VISIBLE
        }, {
            ToastUtil.instance.showLongMessage("搜索过程出现异常")
        })

    }

    private fun onHistoryResult(list: List<String>) {
        historyNames.clear()
        historyNames.addAll(list)
        try {
            // A failure while redrawing the tags is logged and reported instead of crashing the
            // dialog.
            rvSearchHistory.reloadData()
        } catch (e: Exception) {
            Logger.error("CameraSearchDialog", e)
            MobclickAgent.reportError(context, e)
        }
    }

    /**
     * On success the whole bean goes to the activity before the dialog closes. On failure the
     * dialog stays open so another spec can be picked.
     */
    private fun onSpecDetailsResult(bean: SearchSpecIdBean) {
        activity.hideLoading()
        bean.handleResponseCode({
            activity.onDialogSelected(bean)
            dismiss()
        }, {
            ToastUtil.instance.showToast("服务器响应出错，请稍候重试")
        })
    }

    private fun onErrorMessage(message: String) {
        activity.hideKeyboard()
        ToastUtil.instance.showToast(message)
    }

    override fun onPrepared() {

    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_camera_search_spec
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so its attributes can be set here. If there is no
        // dialog, the method returns without changing anything. The window gets full width, a
        // height of 450dp and bottom gravity.
        val window = dialog?.window ?: return
        val params = (window.attributes).apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = DimensionUtil.dp2px(activity, 450)
        }
        window.attributes = params
        window.setWindowAnimations(R.style.Animation_Design_BottomSheetDialog)
        window.setGravity(Gravity.BOTTOM)
    }
}
