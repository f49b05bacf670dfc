/*
 * Stores and reads signature images as files under the app's files directory, each named by a key
 * and a format extension. put and handleEventAsync both write through store. Every file error is
 * logged and swallowed, and nothing happens while WeakContext has no context.
 */
package app.core

import android.content.Context
import com.garnofen.drive.mpp.util.log.Axe
import com.garnofen.drive.mpp.util.ui.ImageFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * Signature images in the app's files, one per signature id, as PodPhotoCache keeps photos.
 * Nothing is read or written while there is no current context.
 */
class SignatureImageCache(private val contextProvider: WeakContext) : SignatureCache {

    /** Stores a captured signature under the capture's id, off the calling thread. */
    override fun handleEventAsync(stopId: String, signatureCaptureContent: PodNote) {
        // A fresh scope is made per call and its job is not kept, so the caller cannot wait for
        // the write or cancel it.
        CoroutineScope(Dispatchers.IO).launch {
            // The file is named after stopId, so get finds it only for a PodSignature whose id is
            // that same string.
            store(stopId, signatureCaptureContent.format, signatureCaptureContent.data)
        }
    }

    /** The cached image of the signature, or null when none is cached or it can't be read. */
    fun get(signature: PodSignature): ByteArray? =
        contextProvider.get()?.let { context ->
            val file = cacheFile(context, signature.id, signature.format)
            try {
                if (file.exists()) file.readBytes() else null
            } catch (e: Exception) {
                Axe.logException("SIC-get", e)
                // A read failure answers null, the same as a missing file.
                null
            }
        }

    /** Caches downloaded PNG bytes under the signature id. */
    fun put(id: String, bytes: ByteArray) {
        // The bytes are always stored with the PNG extension.
        store(id, ImageFormat.PNG, bytes)
    }

    private fun store(key: String, format: ImageFormat, data: ByteArray) {
        val context = contextProvider.get() ?: return
        try {
            // Directories are created on every write. writeBytes replaces any file with the same
            // name.
            cacheDir(context).mkdirs()
            cacheFile(context, key, format).writeBytes(data)
        } catch (e: Exception) {
            Axe.logException("SIC-store", e)
        }
    }

    companion object {
        fun cacheDir(context: Context): File = File(context.filesDir, "northlane/pod/signature")

        /**
         * Key 42 with PNG becomes "42." followed by PNG's fileExtension, inside cacheDir.
         */
        internal fun cacheFile(context: Context, key: String, format: ImageFormat): File =
            File(cacheDir(context), key + "." + format.fileExtension)
    }
}
