/*
 * All four views are found in the constructor, so bind fails at once with a NullPointerException
 * if the given view lacks one of the ids.
 */
package app.core

import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.camera.view.PreviewView
import com.garnofen.drive.R

/**
 * The views of R.layout.pix_viewer_scene (the proof-of-delivery camera), found once by id.
 */
class PixLayoutBinding private constructor(val root: View) {
    val previewView: PreviewView = root.findViewById(R.id.previewView)
    val progress: ProgressBar = root.findViewById(R.id.progress)
    val captureButton: ImageButton = root.findViewById(R.id.captureButton)
    val galleryButton: ImageButton = root.findViewById(R.id.galleryButton)

    companion object {
        // The private constructor makes bind the only way in, and @JvmStatic lets Java call it
        // without going through Companion.
        @JvmStatic
        fun bind(view: View): PixLayoutBinding = PixLayoutBinding(view)
    }
}
