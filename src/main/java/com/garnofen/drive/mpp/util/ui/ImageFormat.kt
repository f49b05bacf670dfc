/*
 * Maps image MIME types to a format carrying its file extension.
 */
package com.garnofen.drive.mpp.util.ui

enum class ImageFormat(val fileExtension: String) {
    JPG(fileExtension = "jpg"),
    PNG(fileExtension = "png");

    companion object {
        /**
         * Both jpeg spellings map to JPG; any other type yields null.
         */
        fun fromMimeType(mimeType: String) =
            when (mimeType) {
                "image/jpeg", "image/jpg" -> JPG
                "image/png" -> PNG
                else -> null
            }
    }
}
