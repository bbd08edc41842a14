/*
 * Shows a home screen with two lists, photo sizes and hot specs. Each list is backed by a mutable
 * list handed to its adapter and refilled when the shared view model delivers data. initView wires
 * the adapters, subscribes to the view model's two live data streams and then starts both loads. A
 * successful, non-empty result replaces the list contents and refreshes the adapter, while an
 * error shows a long toast. Item taps and the two header icons log analytics events and open other
 * screens through startActivityWithFinish.
 */
package com.cymezo.banshenphoto.fragment

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.adapter.HomeHotSpecAdapter
import com.cymezo.banshenphoto.adapter.HomeShapeSpecAdapter
import com.cymezo.banshenphoto.base.BaseFragment
import com.cymezo.banshenphoto.base.adapter.BaseRecyclerAdapter
import com.cymezo.banshenphoto.base.adapter.OnItemClickListener
import com.cymezo.banshenphoto.net.bean.HomeHotSpecBean
import com.cymezo.banshenphoto.net.bean.RpShapeSpec
import com.cymezo.banshenphoto.net.bean.ShapeSpecBean
import com.cymezo.banshenphoto.ui.activity.SearchActivity
import com.cymezo.banshenphoto.ui.activity.SettingActivity
import com.cymezo.banshenphoto.ui.activity.ShapeCameraActivity
import com.cymezo.banshenphoto.ui.activity.SpecDetailsActivity
import com.cymezo.banshenphoto.ui.model.MainViewModel
import com.cymezo.banshenphoto.util.ToastUtil
import com.cymezo.banshenphoto.util.handleResponseCode
import com.cymezo.banshenphoto.util.startActivityWithFinish
import com.umeng.analytics.MobclickAgent

class HomeFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so other fragments of that activity share this MainViewModel
     * instance and its live data.
     */
    private val viewModel by lazy {
        ViewModelProvider(currentActivity)[MainViewModel::class.java]
    }

    /**
     * The adapters keep references to these lists, so they are cleared and refilled in place,
     * never reassigned.
     */
    private val shapeSpecs: MutableList<ShapeSpecBean> = ArrayList()
    private val hotSpecs: MutableList<HomeHotSpecBean.Result> = ArrayList()

    private val shapeClickListener = object : OnItemClickListener<ShapeSpecBean> {
        override fun onItemClick(view: View, position: Int, data: ShapeSpecBean) {
            // Maps each of the four known size names to its own analytics event id; any other name
            // yields an empty id, which is still passed to onEvent.
            val eid = when (data.name) {
                "一寸" -> "model_one"
                "二寸" -> "model_two"
                "五寸" -> "model_five"
                "六寸" -> "model_six"
                else -> ""
            }
            MobclickAgent.onEvent(currentActivity, eid)

            currentActivity.startActivityWithFinish(ShapeCameraActivity::class.java) {
                // The tapped bean itself travels under "spec", so the camera screen receives the
                // whole size record, not just an id.
                it.putExtra("spec", data)
            }
        }
    }

    private fun openSettings(view: View) {
        currentActivity.startActivityWithFinish(SettingActivity::class.java)
    }

    private fun openSearch(view: View) {
        MobclickAgent.onEvent(context, "home_search")

        currentActivity.startActivityWithFinish(SearchActivity::class.java)
    }

    private val hotClickListener = object : OnItemClickListener<HomeHotSpecBean.Result> {
        override fun onItemClick(view: View, position: Int, data: HomeHotSpecBean.Result) {
            // When photo_params is null, the event id becomes "ID_null" and the "spec_id" extra
            // below is null.
            MobclickAgent.onEvent(context, "ID_" + data.photo_params?.spec_id)

            currentActivity.startActivityWithFinish(SpecDetailsActivity::class.java) {
                it.putExtra("spec_id", data.photo_params?.spec_id)
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_home

    override fun initData() {
        // view!! requires initData to run only after the fragment's view has been created.
        view!!.findViewById<ImageView>(R.id.ivSetting).setOnClickListener { openSettings(it) }
        view!!.findViewById<ImageView>(R.id.ivSearchMore).setOnClickListener { openSearch(it) }
    }

    override fun onPrepared() {}

    override fun initView() {

        view!!.findViewById<RecyclerView>(R.id.rvShape).apply {
            // 证件照
            val shapeSpecAdapter: BaseRecyclerAdapter<ShapeSpecBean> = HomeShapeSpecAdapter(currentActivity, shapeSpecs)
            shapeSpecAdapter.onItemClickListener = shapeClickListener
            adapter = shapeSpecAdapter
        }

        view!!.findViewById<RecyclerView>(R.id.rvIdPhoto).apply {                                           // 证件照
            val homeHotSpecAdapter: BaseRecyclerAdapter<HomeHotSpecBean.Result> = HomeHotSpecAdapter(currentActivity, hotSpecs)
            homeHotSpecAdapter.onItemClickListener = hotClickListener
            adapter = homeHotSpecAdapter
        }

        // Observers are registered before the fetches below so no result is missed; using the
        // fragment as lifecycle owner stops delivery once it is destroyed.
        viewModel.shapeSpec.observe(this) { onShapeSpecLoaded(it) }
        viewModel.hotSpec.observe(this) { onHotSpecLoaded(it) }

        viewModel.getHotSpec()
        viewModel.getShapeSpec()
    }

    private fun onShapeSpecLoaded(spec: RpShapeSpec) {
        spec.handleResponseCode ({
            spec.result?.apply {
                // An empty result leaves the items already shown in place instead of blanking the
                // list.
                if (isNotEmpty()) {
                    shapeSpecs.clear()
                    shapeSpecs.addAll(spec.result!!)
                    view!!.findViewById<RecyclerView>(R.id.rvShape).adapter?.notifyDataSetChanged()
                }
            }
        }) {
            // Error branch of handleResponseCode: the message it supplies is shown as a long
            // toast.
            ToastUtil.instance.showLong(it)
        }
    }

    private fun onHotSpecLoaded(bean: HomeHotSpecBean) {
        bean.handleResponseCode({
            bean.result?.apply {
                if (isNotEmpty()) {
                    hotSpecs.clear()
                    hotSpecs.addAll(this)
                    view!!.findViewById<RecyclerView>(R.id.rvIdPhoto).adapter?.notifyDataSetChanged()
                }
            }
        }) {
            ToastUtil.instance.showLong(it)
        }
    }
}
