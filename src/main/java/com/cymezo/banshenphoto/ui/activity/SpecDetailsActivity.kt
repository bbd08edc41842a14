/*
 * Shows the details of one photo spec. init reads spec_id from the intent, observes the model's
 * error and specDetails LiveData, then asks the model to load that spec. The loading indicator
 * shown in init is hidden by whichever observer fires. showSpecDetails fills the views from the
 * result. The take-photo button starts CameraActivity with the loaded details as the "spec" extra.
 * The helpers sit in the companion object and take the activity as a parameter.
 */
package com.cymezo.banshenphoto.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.adapter.SpecCheckItemAdapter
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.base.ImageLoader
import com.cymezo.banshenphoto.net.bean.SearchSpecIdBean
import com.cymezo.banshenphoto.ui.custom.LittleCircleView
import com.cymezo.banshenphoto.ui.model.SpecDetailsViewModel
import com.cymezo.banshenphoto.util.Logger
import com.cymezo.banshenphoto.util.ToastUtil
import com.cymezo.banshenphoto.util.handleResponseCode
import com.cymezo.banshenphoto.util.startActivityWithFinish
import com.umeng.analytics.MobclickAgent

class SpecDetailsActivity : BaseActivity() {

    // Expects two byte counts and shows them in KB as "first~second"
    private fun getFileSize(list: List<String?>?): String {
        if (list == null || list.size != 2)
            return ""

        // A null or "0" first entry gives "0". Any other entry is parsed with toInt and
        // integer-divided by 1024, so "2048" becomes "2".
        val max = if (list[0] != null && "0" != list[0])
            list[0]!!.toInt().div(1024).toString()
        else
            "0"

        // A missing or "0" second entry blanks the whole result, even when the first entry is set.
        if (list[1] == null || "0" == list[1])
            return ""

        val min = list[1]?.toInt()?.div(1024)

        // For example, ["51200", "204800"] yields "50~200". A non-numeric entry makes toInt throw.
        return "$max~$min"
    }

    override fun contentView(): Int {
        return R.layout.activity_spec_details
    }

    override fun initDefaults() {
    }

    @SuppressLint("")
    override fun init(bundle: Bundle?) {
        showLoading()
        // When the extra is absent, 0 is passed on to getSpecDetails unchanged.
        specId = intent.getIntExtra("spec_id", 0)
        model.error.observe(this, { showError(this, it) })
        model.specDetails.observe(this, {
            showSpecDetails(this, it)
        })
        model.getSpecDetails(specId)
    }

    override fun initEvent() {
        findViewById<Button>(R.id.btTakePhoto).setOnClickListener {
            onTakePhotoClicked(this, it)
        }
    }

    /**
     * Created lazily on first access, which happens in init, and scoped to this activity.
     */
    private val model: SpecDetailsViewModel by lazy {
        ViewModelProvider(this)[SpecDetailsViewModel::class.java]
    }
    private var specId = 0

    companion object {
        private fun showError(activity: SpecDetailsActivity, message: String) {
            activity.hideLoading()
            ToastUtil.showLongMessage(message)
        }

        private fun showSpecDetails(activity: SpecDetailsActivity, bean: SearchSpecIdBean) {
            activity.hideLoading()
            // The first lambda fills the views; the second only shows the data-exception toast.
            handleResponseCode(bean, {
                // The circle view gets colours only when both photo_params and background_color
                // are present.
                bean.result?.photo_params?.let { params ->
                    params.background_color?.let {
                        activity.findViewById<LittleCircleView>(R.id.rvBackGround)
                                .setLists(it)
                    }
                }
                // A missing spec name shows as an empty text.
                activity.findViewById<TextView>(R.id.tvSpecName).text = bean.result?.photo_params?.spec_name
                        ?: ""
                activity.findViewById<TextView>(R.id.tvPhotoFileSize).text = activity.getString(R.string.photo_file_size, activity.getFileSize(bean.result?.photo_params?.file_size))
                // A null is_print counts as not supported.
                if (bean.result?.photo_params?.is_print == true)
                    activity.findViewById<ImageView>(R.id.ivPrintPhoto)
                            .setImageResource(R.mipmap.ic_support)
                else
                    activity.findViewById<ImageView>(R.id.ivPrintPhoto)
                            .setImageResource(R.mipmap.ic_not_support)
                activity.findViewById<TextView>(R.id.tvPrintPhoto).text = ""
                // Pixel and millimetre sizes print their first two entries, so [295, 413] shows
                // "295x413". A missing list prints "nullxnull".
                activity.findViewById<TextView>(R.id.tvSpecPx).text = "${bean.result?.photo_params?.px_size?.get(0)}x${bean.result?.photo_params?.px_size?.get(1)}"
                activity.findViewById<TextView>(R.id.tvSpecSize).text = "${bean.result?.photo_params?.mm_size?.get(0)}x${bean.result?.photo_params?.mm_size?.get(1)}mm"
                activity.findViewById<TextView>(R.id.tvPhotoFormat).text = activity.getString(R.string.photo_format, bean.result?.photo_params?.format
                        ?: "")
                activity.findViewById<TextView>(R.id.tvSpecDpi).text = "${bean.result?.photo_params?.ppi}dpi"
                // The icon loads only for a non-blank URL. Loader exceptions are logged under the
                // activity tag, so face_params below is still applied.
                if (!bean.result?.photo_params?.icon_url.isNullOrBlank()) {
                    try {
                        ImageLoader.with(activity)
                                .load(bean.result?.photo_params?.icon_url)
                                .into(activity.findViewById<ImageView>(R.id.ivSpecIcon))
                    } catch (e: Exception) {
                        Logger.errorWithThrowable(activity.tag, e)
                    }

                }
                // The requirement list gets a new adapter only when face_params is present.
                bean.result?.face_params?.let {
                    activity.findViewById<RecyclerView>(R.id.rvRequest).adapter = SpecCheckItemAdapter(activity, it)
                }

            }, {
                ToastUtil.showToast(activity.getString(R.string.app_data_exception))
            })
        }

        private fun onTakePhotoClicked(activity: SpecDetailsActivity, v: View) {
            MobclickAgent.onEvent(activity, "detail_camera")
            // The analytics event is sent first. The extra holds the current LiveData value, which
            // is null if the button is tapped before the details arrive.
            activity.startActivityWithFinish(CameraActivity::class.java) { intent ->
                intent.putExtra("spec", activity.model.specDetails.value)
            }
        }
    }
}
