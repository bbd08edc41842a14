/*
 * Shows Photo items with a single selection that can be cleared. selectedPosition is null when
 * nothing is selected. Tapping a cell's selector toggles it through updateSelection, which rebinds
 * the affected cells and tells PhotoSelectListener whether any photo is now selected. Tapping the
 * image itself only passes the Photo to onPhotoClicked and leaves the selection unchanged.
 * selectedPhoto reads the current choice back from dataList.
 */
package com.cymezo.gallery.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.gallery.Gallery
import com.cymezo.gallery.R
import com.cymezo.gallery.model.Photo
import com.cymezo.gallery.view.PressedImageView

internal class PhotoAdapter(
    private val context: Context,
    private val dataList: ArrayList<Photo>,
    private val listener: PhotoSelectListener
) : RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder>() {
    private var selectedPosition: Int? = null

    private fun updateSelectorView(selectorView: TextView, position: Int) {
        // The selected cell gets the selected background and the badge "1". Every other cell gets
        // the unselected background and no text, which also clears any state left on a recycled
        // holder.
        if (selectedPosition == null || selectedPosition != position) {
            selectorView.setBackgroundResource(R.drawable.bg_select_false_unable_easy_photos)
            selectorView.text = null
        } else {
            selectorView.setBackgroundResource(R.drawable.bg_select_true_easy_photos)
            selectorView.text = "1"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_rv_photos_easy_photos, parent, false)
        return PhotoViewHolder(view)
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        val photo = dataList.get(position)
        updateSelectorView(holder.selectorText, position)
        Gallery.imageEngine?.loadPhoto(
            holder.photoView.context,
            photo.uri,
            holder.photoView
        )
        holder.selectorView.visibility = View.VISIBLE
        holder.selectorText.visibility = View.VISIBLE
        holder.photoView.setOnClickListener {
            listener.onPhotoClicked(
                dataList.get(position)
            )
        }
        holder.selectorView.setOnClickListener { updateSelection(position) }
    }

    /**
     * Three cases: if nothing is selected, this cell becomes selected; if another cell is
     * selected, that cell is rebound first and the selection moves here; if this cell is selected,
     * the selection is cleared. Example: with 2 selected, tapping 5 rebinds 2 and 5 and reports
     * true; tapping 5 again rebinds 5 and reports false.
     */
    private fun updateSelection(position: Int) {
        if (selectedPosition == null) {
            selectedPosition = position
            notifyItemChanged(position)
        } else if (selectedPosition != position) {
            notifyItemChanged(selectedPosition!!)
            selectedPosition = position
            notifyItemChanged(position)
        } else {
            selectedPosition = null
            notifyItemChanged(position)
        }
        listener.onSelectionChanged(selectedPosition != null)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Null when nothing is selected; otherwise the Photo at the stored position.
     */
    val selectedPhoto: Photo?
        get() = if (selectedPosition != null) dataList.get(
            selectedPosition!!
        ) else null

    class PhotoViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val photoView: PressedImageView
        val selectorText: TextView
        val selectorView: View

        init {
            photoView = itemView.findViewById<PressedImageView>(R.id.iv_photo)
            selectorText = itemView.findViewById<TextView>(R.id.tv_selector)
            selectorView = itemView.findViewById<View>(R.id.v_selector)
        }
    }

    interface PhotoSelectListener {
        fun onSelectionChanged(hasSelection: Boolean)
        fun onPhotoClicked(photo: Photo)
    }
}
