/*
 * Makes a media store photo parcelable so it can travel in intent extras between picker screens.
 */
package com.cymezo.gallery.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * A photo of the media store: its content [uri] and its file [path].
 */
class Photo(val uri: Uri, val path: String) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order, uri then path, must match the read order in createFromParcel.
        dest.writeParcelable(uri, flags)
        dest.writeString(path)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Photo> {
        override fun createFromParcel(source: Parcel): Photo =
            Photo(source.readParcelable(Uri::class.java.classLoader)!!, source.readString()!!)

        override fun newArray(size: Int): Array<Photo?> = arrayOfNulls(size)
    }
}
