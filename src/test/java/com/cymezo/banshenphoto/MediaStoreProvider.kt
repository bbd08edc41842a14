package com.cymezo.banshenphoto

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.MediaStore

/**
 * The device's media store as a test fills it: rows inserted into any `content://media/...` images
 * table land in one SQLite table and are queried back as the media provider would answer.
 * Register with `Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)`.
 */
class MediaStoreProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL(
            "CREATE TABLE images (${MediaStore.Images.Media._ID} INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "${MediaStore.Images.Media.DATA} TEXT, ${MediaStore.Images.Media.BUCKET_DISPLAY_NAME} TEXT, " +
                "${MediaStore.Images.Media.DATE_MODIFIED} INTEGER)"
        )
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
        db.query("images", projection, selection, selectionArgs, null, null, sortOrder)

    override fun insert(uri: Uri, values: ContentValues?): Uri =
        ContentUris.withAppendedId(uri, db.insert("images", null, values))

    override fun getType(uri: Uri): String = "image/*"

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
