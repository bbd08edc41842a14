/*
 * Shows a centred, swipeable guide of example shots whose images depend on which camera screen
 * opened it, with a row of indicator dots below. The image list sets both the page count of the
 * ViewPager2 banner and the dot count given to the point adapter. A page-change callback pushes
 * each selected page index into the dot adapter and redraws it.
 */
package com.cymezo.banshenphoto.ui.dialog

import android.annotation.SuppressLint
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.adapter.GuideBannerAdapter
import com.cymezo.banshenphoto.adapter.GuidePointAdapter
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.ui.activity.CameraActivity
import com.cymezo.banshenphoto.ui.activity.ShapeCameraActivity
import com.cymezo.banshenphoto.util.setOnDebouncedClickListener
import com.lxj.xpopup.core.CenterPopupView

@SuppressLint("ViewConstructor")
class TakePhotoGuideDialog( //拍摄示例对话框
    private val activity: BaseActivity
) : CenterPopupView(activity) {

    private lateinit var pointAdapter: GuidePointAdapter

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_guide
    }

    override fun onCreate() {
        super.onCreate()
        // The page name is matched against simple class names, so only ShapeCameraActivity and
        // CameraActivity get images. Any other page gives an empty list, which means no pages and
        // no dots.
        val iconList: List<Int> = when (activity.pageName()) {
            ShapeCameraActivity::class.java.simpleName -> {
                listOf(
                    R.mipmap.shape_guide_1,
                    R.mipmap.shape_guide_2,
                    R.mipmap.shape_guide_3,
                    R.mipmap.shape_guide_4
                )
            }

            CameraActivity::class.java.simpleName -> {
                listOf(
                    R.mipmap.guide_1,
                    R.mipmap.guide_2,
                    R.mipmap.guide_3,
                    R.mipmap.guide_4
                )
            }

            else -> {
                listOf()
            }
        }

        findViewById<Button>(R.id.btClose).setOnDebouncedClickListener { dismiss() }

        // 指示点数量与引导图数量一致
        pointAdapter = GuidePointAdapter(activity, iconList.size)

        findViewById<ViewPager2>(R.id.banner).adapter = GuideBannerAdapter(activity, iconList)
        // pointAdapter is assigned above, before this callback can run. For example, with four
        // images, swiping to the third page passes 2, and the whole dot list is redrawn.
        findViewById<ViewPager2>(R.id.banner).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                pointAdapter.setSelectedPosition(position)
                pointAdapter.notifyDataSetChanged()
            }
        })
        findViewById<RecyclerView>(R.id.point).adapter = pointAdapter
    }
}
