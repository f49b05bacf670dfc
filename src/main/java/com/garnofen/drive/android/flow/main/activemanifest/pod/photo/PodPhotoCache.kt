/*
 * Keeps a file cache of photos in the app's internal files directory, with one file per key and
 * image format. loadPhoto, storePhoto and resolveCachedFile all find their file through cacheFile,
 * so they agree on the path for a given key and format. resolveCachedFile, which prefetch also
 * calls, fills a missing entry from a content URI: it decodes the image, shrinks it to at most
 * 1800 pixels per side, writes it as JPEG and copies selected EXIF tags from the source. The
 * context comes from a WeakContext. loadPhoto, storePhoto and ensureRootDir give up with null,
 * false or no action when the context is gone, while the other paths assume it is present.
 */
package com.garnofen.drive.android.flow.main.activemanifest.pod.photo

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import app.core.AppDirs
import app.core.CapturedPhoto
import app.core.PhotoCache
import app.core.WeakContext
import com.garnofen.drive.mpp.util.log.Axe
import com.garnofen.drive.mpp.util.ui.ImageFormat
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlin.math.roundToInt

class PodPhotoCache(private val contextProvider: WeakContext) :
    PhotoCache {

    /**
     * Reads the whole cached file into memory. A missing file or a read error is logged and gives
     * null; a lost context gives null without a log entry.
     */
    override fun loadPhoto(key: String, format: ImageFormat): ByteArray? =
        contextProvider.get()?.let { context ->
            val file = cacheFile(context, key, format)
            // Declared outside the try so that finally can close it; it stays null when opening
            // the file fails.
            var input: FileInputStream? = null
            try {
                input = FileInputStream(file.absolutePath)
                input.readBytes()
            } catch (e: Exception) {
                Axe.logException("ASCCR-gsffs-error", e)
                null
            } finally {
                input?.close()
            }
        }

    /**
     * Warms the cache ahead of use and drops the returned File. An entry that already exists is
     * left untouched.
     */
    override fun prefetch(photo: CapturedPhoto) {
        resolveCachedFile(photo.id, photo.source.uri, photo.format)
    }

    fun ensureRootDir() {
        contextProvider.get()?.let { context ->
            AppDirs.rootDir(context).mkdirs()
        }
    }

    fun ensureCacheDir() {
        // Requires a context (get()!!), so there is no null check here as in ensureRootDir.
        cacheDir(contextProvider.get()!!).mkdirs()
    }

    /**
     * Copies orientation, GPS position, timestamps and flash from the source into the cached file,
     * because re-encoding through Bitmap.compress writes a JPEG without the source metadata.
     */
    fun copyExifTags(resolver: ContentResolver, uri: Uri, cache: File) {
        val orig = resolver.openInputStream(uri)!!.use { input ->
            ExifInterface(input)
        }
        val copy = ExifInterface(cache)
        listOf(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.TAG_GPS_LATITUDE,
            ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE,
            ExifInterface.TAG_GPS_LONGITUDE_REF,
            ExifInterface.TAG_DATETIME,
            ExifInterface.TAG_DATETIME_DIGITIZED,
            ExifInterface.TAG_DATETIME_ORIGINAL,
            ExifInterface.TAG_FLASH
        ).forEach { tag ->
            val attr = orig.getAttribute(tag)
            // Tags that the source lacks are skipped rather than written as empty values.
            attr?.let {
                copy.setAttribute(tag, attr)
            }
        }
        // Nothing reaches the file until this call rewrites it with the collected tags.
        copy.saveAttributes()
    }

    /**
     * Returns the existing file as it is, even if the uri now holds other content. Otherwise the
     * steps run in order: decode, create the file, write JPEG data, then copy EXIF. ExifInterface
     * can only rewrite a file that already holds image data.
     */
    fun resolveCachedFile(key: String, uri: Uri, format: ImageFormat): File {
        val context = contextProvider.get()!!
        val resolver: ContentResolver = context.contentResolver
        ensureCacheDir()
        val cached = cacheFile(context, key, format)
        if (cached.exists()) {
            return cached
        }
        // Decoding comes before createNewFile, so an exception here leaves no empty cache file
        // behind.
        val bitmap: Bitmap = decodeUri(resolver, uri)
        cached.createNewFile()
        compressToFile(bitmap, cached)
        copyExifTags(resolver, uri, cached)
        return cached
    }

    /**
     * Overwrites the file with JPEG data at quality 50; use closes the stream even if compress
     * throws.
     */
    fun compressToFile(bitmap: Bitmap, file: File) {
        FileOutputStream(file).use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, it)
        }
    }

    /**
     * Replaces any existing entry, since append is false. Returns true only after the bytes were
     * written, and false after a logged write error or when there is no context.
     */
    fun storePhoto(key: String, format: ImageFormat, photoData: ByteArray): Boolean {
        contextProvider.get()?.let {
            ensureCacheDir()
            val file = cacheFile(it, key, format)
            var out: FileOutputStream? = null
            try {
                out = FileOutputStream(file, false)
                out.write(photoData)
                return true
            } catch (e: Exception) {
                Axe.logException("ASCCR-store", e)
            } finally {
                out?.close()
            }
        }
        return false
    }

    companion object {

        fun cacheDir(context: Context): File = File(context.filesDir, "northlane/pod/photo")

        /**
         * For example, key "a1" with a format whose fileExtension is "jpg" maps to
         * <cacheDir>/a1.jpg, so two formats of one key never share a file.
         */
        fun cacheFile(context: Context, key: String, format: ImageFormat): File {
            return File(
                cacheDir(context),
                key + "." + format.fileExtension,
            )
        }

        // Downscale factor keeping both sides within maxSizePixel; null when no scaling is needed
        fun scaleFactor(bitmap: Bitmap): Double? {
            val maxSizePixel = 1800

            val yFactor = bitmap.height.takeIf {
                it > maxSizePixel
            }?.let {
                maxSizePixel.toDouble() / bitmap.height
            }

            val xFactor = bitmap.width.takeIf {
                it > maxSizePixel
            }?.let {
                maxSizePixel.toDouble() / bitmap.width
            }

            // 10.0 stands in for a side that already fits, so min picks the tighter side. For
            // 3600x2400, x is 0.5 and y is 0.75, giving 0.5. For 1000x900, both sides fall back to
            // 10.0 and the result is null.
            val factor = minOf(xFactor ?: 10.0, yFactor ?: 10.0)
            return if (factor < 1.0) {
                factor
            } else {
                null
            }
        }

        private fun decodeUri(contentResolver: ContentResolver, uri: Uri): Bitmap {
            val bitmap: Bitmap = contentResolver.openInputStream(uri).use { input ->
                BitmapFactory.decodeStream(input)
            }
            return scaleFactor(bitmap)?.let {
                // With factor 0.5, a 3600x2400 image becomes 1800x1200. Filtering is on (true) to
                // smooth the downscale.
                Bitmap.createScaledBitmap(
                    bitmap,
                    (bitmap.width * it).roundToInt(),
                    (bitmap.height * it).roundToInt(),
                    true
                )
            } ?: bitmap
        }

        /**
         * Gives null when the provider reports no MIME type; otherwise ImageFormat.fromMimeType
         * decides the format.
         */
        fun imageFormatOf(context: Context, uri: Uri): ImageFormat? {
            val mimeType = mimeTypeOf(context, uri) ?: return null
            return ImageFormat.fromMimeType(mimeType)
        }

        /**
         * Reads only the first row of the mime_type column. A null cursor, no rows or a null value
         * all give null, and only the null-value case is logged.
         */
        fun mimeTypeOf(context: Context, uri: Uri): String? {
            context.contentResolver.query(uri, arrayOf("mime_type"), null, null, null).use { cursor ->
                if (cursor != null && cursor.moveToNext()) {
                    val mimeType = cursor.getString(0)
                    if (mimeType != null) {
                        return mimeType
                    }
                    Axe.logMessage("APPCR-GIFF-mimeType-unknown", "mimeType=" + mimeType + ";")
                }
            }
            return null
        }

    }

}
