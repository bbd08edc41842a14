/*
 * Backs MediaStore image URIs in tests with an in-memory SQLite table. Rows come either from
 * scanned, which records a given file path, or from insert, which picks a path in the public
 * Pictures folder. Both go through add, and each row is addressed by its id appended to the
 * external images URI. query reads the table back, except for thumbnail URIs, which get an empty
 * cursor. openFile maps an id back to its stored path and opens that file.
 */
package com.cymezo.banshenphoto

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File
import java.io.FileNotFoundException

/**
 * The device's media store as a test fills it: files the system found ([scanned]) and images an app inserts land in
 * one SQLite table and are queried and opened back as the media provider would answer. As on a device for an app that
 * targets SDK 29 or newer, an app may not write `_data`: an inserted image gets its file in the shared Pictures folder.
 * Register with `Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)`.
 */
class MediaStoreProvider : ContentProvider() {
    /**
     * Set in onCreate, so the provider must be created before any other call.
     */
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        // create(null) makes a memory-only database, so each provider instance starts empty.
        db = SQLiteDatabase.create(null)
        // _id autoincrements, so ids are never reused within one provider instance.
        db.execSQL(
            "CREATE TABLE images (${MediaStore.Images.Media._ID} INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "${MediaStore.Images.Media.DATA} TEXT, ${MediaStore.Images.Media.BUCKET_DISPLAY_NAME} TEXT, " +
                "${MediaStore.Images.Media.DATE_MODIFIED} INTEGER)"
        )
        return true
    }

    /** A file the system's media scanner found in [folder]. */
    fun scanned(file: File, folder: String, modified: Long): Uri = add(file.path, folder, modified)

    /**
     * db.insert returns the new row id, or -1 if it fails. That id becomes the URI's last segment,
     * which openFile looks up again.
     */
    private fun add(path: String, folder: String, modified: Long): Uri =
        ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, db.insert("images", null, ContentValues().apply {
            put(MediaStore.Images.Media.DATA, path)
            put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder)
            put(MediaStore.Images.Media.DATE_MODIFIED, modified)
        }))

    /** The thumbnails table holds nothing: a reader falls back to the image itself. */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
        if ("thumbnails" in uri.pathSegments) MatrixCursor(projection ?: arrayOf())
        else db.query("images", projection, selection, selectionArgs, null, null, sortOrder)

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // Any _data key, even one with a null value, fails the insert with
        // IllegalArgumentException.
        require(values?.containsKey(MediaStore.Images.Media.DATA) != true) { "Mutation of _data is not allowed." }
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // Without DISPLAY_NAME the file name comes from nanoTime, so two unnamed inserts get
        // different files.
        val name = values?.getAsString(MediaStore.Images.Media.DISPLAY_NAME) ?: "IMG_${System.nanoTime()}.jpg"
        // The bucket is the Pictures folder's own name, and DATE_MODIFIED is in seconds like the
        // platform column, hence the division by 1000.
        return add(File(pictures, name).path, pictures.name, System.currentTimeMillis() / 1000)
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        // The id is the URI's last segment. An unknown id throws FileNotFoundException, as a
        // provider does for a missing file.
        val path = db.query("images", arrayOf(MediaStore.Images.Media.DATA), "${MediaStore.Images.Media._ID} = ?",
            arrayOf(uri.lastPathSegment), null, null, null).use { if (it.moveToFirst()) it.getString(0) else null }
            ?: throw FileNotFoundException(uri.toString())
        // The parent folder is created first, so writing to a freshly inserted image works even
        // before Pictures exists.
        File(path).parentFile!!.mkdirs()
        // parseMode turns a mode string such as w or rw into the open flags.
        return ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.parseMode(mode))
    }

    override fun getType(uri: Uri): String = "image/*"

    /**
     * Delete and update change no rows and report zero.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
