package app.core

import com.garnofen.drive.mpp.util.ui.ImageFormat

/**
 * A proof-of-delivery photo as the driver captured it: its id, where its image is read from, its
 * image format and the driver's description, if any.
 */
data class CapturedPhoto(
    val id: String,
    val source: PhotoSource,
    val format: ImageFormat,
    val description: String?,
)
