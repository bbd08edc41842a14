/*
 * Shows clothing groups and the clothes of the chosen group, loaded through the activity-scoped
 * ProductionViewModel. initView attaches adapters to two lists, observes clothes and currentCloth,
 * then asks the view model to load. A loaded response fills the group list and shows the first
 * group's clothes. Tapping a group swaps in that group's clothes. The "not selected" tile clears
 * currentCloth, and the currentCloth observer then restyles that tile and redraws the clothes.
 */
package com.cymezo.banshenphoto.fragment

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.BaseFragment
import com.cymezo.banshenphoto.base.adapter.OnItemClickListener
import com.cymezo.banshenphoto.net.bean.ClothesBean
import com.cymezo.banshenphoto.ui.model.ProductionViewModel
import com.cymezo.banshenphoto.util.ToastUtil
import com.cymezo.banshenphoto.util.handleResponseCode
import com.cymezo.banshenphoto.util.setOnDebouncedClickListener
import com.cymezo.banshenphoto.adapter.ClothAdapter
import com.cymezo.banshenphoto.adapter.ClothGroupAdapter
import kotlinx.android.synthetic.main.fragment_clothes.*

class ClothesFragment : BaseFragment() {


    private var clothGroupAdapter: ClothGroupAdapter? = null
    private var clothAdapter: ClothAdapter? = null

    private val productionViewModel by lazy { ViewModelProvider(currentActivity)[ProductionViewModel::class.java] }

    // Both lists are only ever changed in place with clear and addAll, followed by a notify on the
    // matching adapter.
    private val clothesData = arrayListOf<ClothesBean.ClothesData>()
    private val clothValues = arrayListOf<ClothesBean.ValueData>()


    override fun getLayoutId(): Int {
        return R.layout.fragment_clothes
    }

    override fun initView() {
        clothGroupAdapter = ClothGroupAdapter(currentActivity, clothesData, groupClickListener)
        rvClothGroup.adapter = clothGroupAdapter
        clothAdapter = ClothAdapter(currentActivity, clothValues)
        rvCloth.adapter = clothAdapter

        // Registered before getClothes() is called so the loaded result reaches onClothesLoaded;
        // with this fragment as owner, the observer is removed when the fragment is destroyed.
        productionViewModel.clothes.observe(this, Observer {
            onClothesLoaded(it)
        })


        productionViewModel.currentCloth.observe(this, Observer {
            onCurrentClothChanged(it)
        })

        productionViewModel.getClothes()
    }

    override fun initData() {
        layoutNotSelected.setOnDebouncedClickListener {
            productionViewModel.currentCloth.value = null
        }
    }

    private fun onCurrentClothChanged(cloth: ClothesBean.ValueData?) {
        // A null cloth means nothing is chosen, so the "not selected" tile gets the yellow
        // background and primary text color; any chosen cloth turns it dark gray.
        if (cloth == null) {
            ivCloth.setBackgroundResource(R.drawable.shape_yellow_2dp)
            tvClothName.setTextColor(ContextCompat.getColor(currentActivity, R.color.colorPrimary))
        } else {
            ivCloth.setBackgroundResource(R.drawable.shape_dark_gray_2dp)
            tvClothName.setTextColor(ContextCompat.getColor(currentActivity, R.color.colorTitleText))
        }
        clothAdapter?.notifyDataSetChanged()
    }

    private fun onClothesLoaded(bean: ClothesBean) {

        // The first block handles the loaded data and the second only shows an error toast;
        // handleResponseCode decides which one runs.
        bean.handleResponseCode({
            val data = bean.data
            if (data != null) {
                clothesData.clear()
                clothesData.addAll(data)
                rvClothGroup.adapter?.notifyDataSetChanged()
            }

            // Read from clothesData rather than bean.data, so when data is null the first group
            // already held is shown again; with no groups at all, getOrNull yields null and the
            // clothes list stays as it was.
            val value = clothesData.getOrNull(0)?.value

            if (value != null) {
                clothValues.clear()
                clothValues.addAll(value)
                rvCloth.adapter?.notifyDataSetChanged()

            }
        }, {
            ToastUtil.showToast("服装加载错误")
        })


    }

    override fun onPrepared() {

    }

    private val groupClickListener = object : OnItemClickListener<ClothesBean.ClothesData> {
        override fun onItemClick(view: View, position: Int, data: ClothesBean.ClothesData) {
            // A group whose value is null leaves the previous group's clothes on screen.
            val value = clothesData[position].value
            if (value != null) {
                clothValues.clear()
                clothValues.addAll(value)
                clothAdapter?.notifyDataSetChanged()
            }
        }
    }

}
