package app.core

import com.garnofen.drive.mpp.util.ui.ImageFormat

/**
 * A captured proof-of-delivery signature: the image, its format, and who signed, if given.
 */
class PodNote(
    val format: ImageFormat,
    val data: ByteArray,
    val signedBy: String?
)
