/*
 * Maps each image format to a fixed upper-case name. The exhaustive when stops a new format from
 * compiling until it is named.
 */
package app.core

import com.garnofen.drive.mpp.util.ui.ImageFormat

/** The API's names of the POD image formats ("PNG", "JPG"), as ManifestSnapshotCombiner reads them. */
object ImageFormatMapper {
    fun toName(format: ImageFormat): String = when (format) {
        ImageFormat.PNG -> "PNG"
        ImageFormat.JPG -> "JPG"
    }
}
