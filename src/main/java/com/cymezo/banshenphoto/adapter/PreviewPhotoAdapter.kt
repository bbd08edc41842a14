/*
 * Pages a fixed list of photos, showing each photo URL in one image view and, when print URLs were
 * given, the print URL at the same position in a second image view. The row count comes only from
 * photoUrls, and both lists are read by the same position index.
 */
package com.cymezo.banshenphoto.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.base.ImageLoader
import com.cymezo.banshenphoto.util.Logger

class PreviewPhotoAdapter(
    private val context: BaseActivity,
    private val photoUrls: List<String>,
    private val printUrls: List<String>
) : RecyclerView.Adapter<PreviewPhotoAdapter.PhotoViewHolder>() {

    /**
     * Logs on every call, and RecyclerView calls this often, so the count appears many times in
     * debug output.
     */
    override fun getItemCount(): Int {
        Logger.debug("照片url:${photoUrls.size}")
        return photoUrls.size
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        Logger.debug("照片url:${photoUrls[position]}")
        ImageLoader.with(context).load(photoUrls[position]).into(holder.photoView)

        // An empty printUrls hides the print view in every row. Otherwise printUrls[position] is
        // read, so printUrls needs an entry for each photo position. Because the lists never
        // change, every row takes the same branch and no row ever needs its visibility set back to
        // visible.
        if (printUrls.isEmpty()) {
            holder.printView.visibility = View.GONE
        } else {
            ImageLoader.with(context).load(printUrls[position]).into(holder.printView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_save_preview_photo, parent, false)
        return PhotoViewHolder(v)
    }

    inner class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val photoView: ImageView
        val printView: ImageView

        init {
            photoView = itemView.findViewById(R.id.ivPhoto)
            printView = itemView.findViewById(R.id.ivPhotoPrint)
        }
    }
}
