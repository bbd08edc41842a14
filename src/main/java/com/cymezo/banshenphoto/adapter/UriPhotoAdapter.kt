/*
 * Shows a list of picked photo Uris, each with a delete icon. The adapter keeps the same
 * MutableList it passes to the base adapter. A delete tap therefore removes the Uri from the
 * shared list and then redraws every row.
 */
package com.cymezo.banshenphoto.adapter

import android.net.Uri
import android.widget.ImageView
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.base.ImageLoader
import com.cymezo.banshenphoto.base.adapter.BaseRecyclerAdapter
import com.cymezo.banshenphoto.base.adapter.BaseViewHolder

class UriPhotoAdapter(private val activity: BaseActivity, private val photos: MutableList<Uri>) :
    BaseRecyclerAdapter<Uri>(activity, R.layout.item_feedback_photo, photos) {

    override fun bindItem(holder: BaseViewHolder, position: Int, model: Uri, itemCount: Int) {
        // Uris are loaded through the activity-bound ImageLoader into ivPhoto.
        ImageLoader.with(activity).load(model).into(holder.itemView.findViewById<ImageView>(R.id.ivPhoto))
        holder.itemView.findViewById<ImageView>(R.id.ivDelete)
            .setOnClickListener {
                // remove drops the first Uri equal to this model. With duplicate Uris that may be
                // an earlier equal entry, which shows the same image.
                photos.remove(model)
                // The whole list is rebound, so positions after the removed photo shift up by one.
                notifyDataSetChanged()
            }
    }
}
