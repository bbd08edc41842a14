/*
 * Lists spec search results, with each row showing the spec name, pixel size, millimetre size and
 * a file size range taken from the item's photo_params. Its make button opens SpecDetailsActivity
 * with the spec id. The file size range is built by formatFileSize from a two-entry list of byte
 * strings.
 */
package com.cymezo.banshenphoto.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.base.adapter.BaseRecyclerAdapter
import com.cymezo.banshenphoto.base.adapter.BaseViewHolder
import com.cymezo.banshenphoto.net.bean.SpecInfoBean
import com.cymezo.banshenphoto.ui.activity.SpecDetailsActivity
import com.cymezo.banshenphoto.util.startActivityWithFinish

class SpecListAdapter(private val activity: BaseActivity, data: MutableList<SpecInfoBean>) :
    BaseRecyclerAdapter<SpecInfoBean>(activity, R.layout.item_search_spec, data) {

    private fun openSpecDetails(item: SpecInfoBean, view: View) {
        // Puts photo_params.spec_id under the "spec_id" extra of the launched intent. The view
        // argument is not used.
        activity.startActivityWithFinish(SpecDetailsActivity::class.java) {
            it.putExtra("spec_id", item.photo_params?.spec_id)
        }
    }

    /**
     * Expects [min, max] in bytes and returns whole-kilobyte values using integer division by
     * 1024. For example, ["10240", "51200"] gives "10~50kb" and ["0", "204800"] gives "0~200kb". A
     * null list, a size other than 2, or a null or "0" max returns "无要求", and a non-numeric entry
     * makes toInt throw.
     */
    private fun formatFileSize(fileSize: List<String?>?): String {
        if (fileSize == null) {
            return "无要求"
        }
        if (fileSize.size != 2) {
            return "无要求"
        }
        val minFileSize = if (fileSize[0] == null || fileSize[0] == "0") {
            "0"
        } else {
            (fileSize[0]!!.toInt() / 1024).toString()
        }
        // The return inside this branch leaves the whole function, so a min that is already
        // formatted is dropped whenever max is missing.
        val maxFileSize = if (fileSize[1] == null || fileSize[1] == "0") {
            return "无要求"
        } else {
            fileSize[1]?.toInt()?.div(1024).toString()
        }
        return "$minFileSize~$maxFileSize" + "kb"
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, position: Int, item: SpecInfoBean, itemCount: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvSpecName).text = item.photo_params?.spec_name
        // Reads indexes 0 and 1 of px_size and mm_size, giving text such as "295x413px".
        holder.itemView.findViewById<TextView>(R.id.tvSpecPx).text = "${item.photo_params?.px_size?.get(0)}" +
                "x${item.photo_params?.px_size?.get(1)}px"
        holder.itemView.findViewById<TextView>(R.id.tvSpecSize).text = "${item.photo_params?.mm_size?.get(0)}" +
                "x${item.photo_params?.mm_size?.get(1)}mm"
        holder.itemView.findViewById<Button>(R.id.btMake).setOnClickListener {
            openSpecDetails(item, it)
        }
        holder.itemView.findViewById<TextView>(R.id.tvFileSize).text = formatFileSize(item.photo_params?.file_size)
    }
}
