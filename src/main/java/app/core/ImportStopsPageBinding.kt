/*
 * Wraps the import page's root view and looks up its four buttons once, when bind creates the
 * wrapper, so page code reads fields instead of searching again.
 */
package app.core

import android.view.View
import android.widget.Button
import com.garnofen.drive.R

/**
 * The views of R.layout.page_manifest_builder_import_stops (the builder's import page), found once
 * by id.
 */
class ImportStopsPageBinding private constructor(val root: View) {
    /**
     * A missing id fails here, because the null that findViewById gives is assigned to a non-null
     * Button.
     */
    val importFromFilesBtn: Button = root.findViewById(R.id.importFromFilesBtn)
    val openInAppBtn: Button = root.findViewById(R.id.openInAppBtn)
    val importFromUriBtn: Button = root.findViewById(R.id.importFromUriBtn)
    val putStopsHereBtn: Button = root.findViewById(R.id.putStopsHereBtn)

    companion object {
        @JvmStatic
        fun bind(view: View): ImportStopsPageBinding = ImportStopsPageBinding(view)
    }
}
