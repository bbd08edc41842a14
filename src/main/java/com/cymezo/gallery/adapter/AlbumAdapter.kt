/*
 * Shows a list of AlbumItem rows, each with a cover, a name and a photo count, and marks one row
 * as selected with an icon. selectedPosition starts at 0, so the first album is marked before any
 * click. A row click and selectItem both move the mark, rebind the old and new rows with
 * notifyItemChanged, and then report the new position to AlbumSelectListener. Row padding is read
 * from the first bound row's layout and reused for every side.
 */
package com.cymezo.gallery.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.gallery.Gallery
import com.cymezo.gallery.R
import com.cymezo.gallery.model.AlbumItem

class AlbumAdapter(
    private val context: Context,
    private val dataList: ArrayList<AlbumItem>,
    private val listener: AlbumSelectListener
) : RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder>() {
    private var selectedPosition = 0
    private var paddingLeft = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_dialog_album_items_easy_photos, parent, false)
        return AlbumViewHolder(view)
    }

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        // Read once from the inflated layout; if that padding is 0, it is read again on each bind
        // and stays 0.
        if (paddingLeft == 0) paddingLeft = holder.rootView.paddingLeft
        // Only the last row gets bottom padding, so each gap between stacked rows equals the
        // padding at the list edges.
        if (position == itemCount - 1) {
            holder.rootView.setPadding(paddingLeft, paddingLeft, paddingLeft, paddingLeft)
        } else {
            holder.rootView.setPadding(paddingLeft, paddingLeft, paddingLeft, 0)
        }

        val albumItem = dataList[position]
        // With no image engine set, the cover is not loaded.
        Gallery.imageEngine?.loadPhoto(holder.albumCover.context, albumItem.coverUri, holder.albumCover)
        holder.albumName.text = albumItem.name
        holder.photoCount.text = albumItem.photos.size.toString()

        if (selectedPosition == position) {
            holder.selectedIcon.visibility = View.VISIBLE
        } else {
            holder.selectedIcon.visibility = View.INVISIBLE
        }

        // Example: with row 0 selected, clicking row 3 rebinds rows 0 and 3 and calls
        // onAlbumSelected(3); clicking the selected row again still reports it.
        holder.itemView.setOnClickListener {
            val previousSelected = selectedPosition
            selectedPosition = position
            notifyItemChanged(previousSelected)
            notifyItemChanged(position)
            listener.onAlbumSelected(position)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun selectItem(position: Int) {
        val previousSelected = selectedPosition
        selectedPosition = position
        notifyItemChanged(previousSelected)
        notifyItemChanged(position)
        listener.onAlbumSelected(position)
    }

    inner class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var albumCover: ImageView
        var albumName: TextView
        var photoCount: TextView
        var selectedIcon: ImageView
        var rootView: ConstraintLayout

        init {
            albumCover = itemView.findViewById(R.id.iv_album_cover)
            albumName = itemView.findViewById(R.id.tv_album_name)
            photoCount = itemView.findViewById(R.id.tv_album_photos_count)
            selectedIcon = itemView.findViewById(R.id.iv_selected)
            rootView = itemView.findViewById(R.id.m_root_view)
        }
    }

    interface AlbumSelectListener {
        fun onAlbumSelected(position: Int)
    }
}
