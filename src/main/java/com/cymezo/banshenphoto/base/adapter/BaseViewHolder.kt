/*
 * Holder with shortcuts for finding a view by id, setting its text and loading a URL into an image
 * view through Glide.
 */
package com.cymezo.banshenphoto.base.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.banshenphoto.base.ImageLoader

open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The view type is inferred from the call site.
     */
    fun <T : View> findView(@IdRes id: Int): T = itemView.findViewById(id)

    fun setText(@IdRes id: Int, text: CharSequence?) {
        findView<TextView>(id).text = text
    }

    fun loadImage(@IdRes id: Int, url: String?) {
        ImageLoader.with(itemView.context).load(url).into(findView<ImageView>(id))
    }
}
