package app.core

import android.net.Uri

/**
 * Where a captured photo's image is read from.
 */
data class PhotoSource(val uri: Uri)
