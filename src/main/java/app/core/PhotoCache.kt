/*
 * loadPhoto's result is nullable, so callers must handle a photo the cache cannot give, and
 * prefetch returns nothing to wait on.
 */
package app.core

import com.garnofen.drive.mpp.util.ui.ImageFormat

/**
 * Local store of proof-of-delivery photos, by key and format; a captured photo is copied in ahead
 * of its upload.
 */
interface PhotoCache {
    fun loadPhoto(key: String, format: ImageFormat): ByteArray?

    fun prefetch(photo: CapturedPhoto)
}
