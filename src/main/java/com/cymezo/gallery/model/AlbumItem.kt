package com.cymezo.gallery.model

import android.net.Uri

/**
 * One album: its [name], the cover (its newest photo) and its photos, newest first.
 */
class AlbumItem(val name: String, val coverUri: Uri, val photos: List<Photo>)
