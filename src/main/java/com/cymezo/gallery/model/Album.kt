/*
 * Read-only wrapper around the album list that GalleryViewModel builds.
 */
package com.cymezo.gallery.model

/**
 * The albums of the media store; the first holds every photo.
 */
class Album(private val albums: List<AlbumItem>) {
    fun isEmpty(): Boolean = albums.isEmpty()

    fun getAlbums(): List<AlbumItem> = albums
}
