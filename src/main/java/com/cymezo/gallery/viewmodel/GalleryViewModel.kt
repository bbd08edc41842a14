/*
 * Builds the picker's album list off the main thread: loadAlbums queries the media store on the IO
 * dispatcher and sorts every image into an all-photos list and a per-folder map. It then posts one
 * Album to albumList for the screen to observe. The map keeps folders in the order they first
 * appear, so folders holding newer photos come first.
 */
package com.cymezo.gallery.viewmodel

import android.app.Activity
import android.content.ContentUris
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymezo.gallery.R
import com.cymezo.gallery.model.Album
import com.cymezo.gallery.model.AlbumItem
import com.cymezo.gallery.model.Photo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Reads the images of the media store into albums: first one with every photo, then one per
 * folder; photos newest first.
 */
internal class GalleryViewModel : ViewModel() {
    private val albums = MutableLiveData<Album?>()
    val albumList: LiveData<Album?> get() = albums

    fun loadAlbums(activity: Activity) {
        // Resources and the application resolver are taken before launching, so the background
        // work holds no reference to the activity.
        val allName = activity.getString(R.string.gallery_all_photos)
        val resolver = activity.applicationContext.contentResolver
        viewModelScope.launch(Dispatchers.IO) {
            val all = ArrayList<Photo>()
            val folders = LinkedHashMap<String, ArrayList<Photo>>()
            val projection = arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
            )
            resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC"
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Column indexes follow the projection order: 0 is the id, 1 the file path, 2
                    // the folder name. Rows without a path are skipped.
                    val path = cursor.getString(1) ?: continue
                    val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0))
                    val photo = Photo(uri, path)
                    all.add(photo)
                    // Images without a folder name are grouped together under one shared key.
                    folders.getOrPut(cursor.getString(2) ?: "") { ArrayList() }.add(photo)
                }
            }
            val items = ArrayList<AlbumItem>()
            // With no images the list stays empty, so Album.isEmpty is true. Otherwise each cover
            // is the first, and so newest, photo of its list.
            if (all.isNotEmpty()) {
                items.add(AlbumItem(allName, all[0].uri, all))
                folders.forEach { (name, photos) -> items.add(AlbumItem(name, photos[0].uri, photos)) }
            }
            albums.postValue(Album(items))
        }
    }
}
