/*
 * Binds preview photos, each with an optional avatar overlay taken from avatarUrls at the same
 * index. The ivFreeAvatar badge first follows showAvatar. It is hidden again when the row has no
 * usable avatar URL, or when the hosting activity is an OrderDetailsActivity. Because convert
 * writes the badge's visibility in that order, the later writes override the earlier one.
 */
package com.cymezo.banshenphoto.adapter

import android.view.View
import android.widget.ImageView
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.base.ImageLoader
import com.cymezo.banshenphoto.base.adapter.BaseRecyclerAdapter
import com.cymezo.banshenphoto.base.adapter.BaseViewHolder
import com.cymezo.banshenphoto.ui.activity.OrderDetailsActivity

/**
 * 预览照片
 * */
class SavePreviewPhotoAdapter(private val activity: BaseActivity, photoUrls: List<String>, private val avatarUrls:List<String?>) :
    BaseRecyclerAdapter<String>(activity, R.layout.item_shape_save_preview_photo, photoUrls) {
    /**
     * Changing the flag rebinds every row so all badges update together.
     */
    var showAvatar = true
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(holder: BaseViewHolder, position: Int, item: String, itemCount: Int) {
        ImageLoader.with(activity).load(item).into(holder.itemView.findViewById<ImageView>(R.id.ivPhoto))
        holder.itemView.findViewById<ImageView>(R.id.ivFreeAvatar).visibility=if (showAvatar) View.VISIBLE else View.GONE

        // avatarUrls may be shorter than photoUrls or hold null or blank entries. For example,
        // three photos with two avatar URLs hide both avatar views on the third row.
        if(position<avatarUrls.size){
            if(!avatarUrls[position].isNullOrBlank()){
                holder.itemView.findViewById<ImageView>(R.id.ivAvatarPhoto).visibility=View.VISIBLE
                ImageLoader.with(activity).load(avatarUrls[position]).into(holder.itemView.findViewById<ImageView>(R.id.ivAvatarPhoto))
            }else{
                holder.itemView.findViewById<ImageView>(R.id.ivAvatarPhoto).visibility=View.GONE
                holder.itemView.findViewById<ImageView>(R.id.ivFreeAvatar).visibility=View.GONE
            }
        }else{
            holder.itemView.findViewById<ImageView>(R.id.ivAvatarPhoto).visibility=View.GONE
            holder.itemView.findViewById<ImageView>(R.id.ivFreeAvatar).visibility=View.GONE
        }
        if(activity is OrderDetailsActivity){
            holder.itemView.findViewById<ImageView>(R.id.ivFreeAvatar).visibility=View.GONE
        }


    }
}
