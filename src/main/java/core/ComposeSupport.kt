/*
 * Holds the shared layout resource id and a lookup of the Compose view inside an inflated root.
 */
package core

import android.view.View
import androidx.compose.ui.platform.ComposeView
import com.garnofen.drive.R

/**
 * The one layout every Compose scene inflates, and the Compose view in it.
 */
object ComposeSupport {
    val layoutId: Int = R.layout.compose_fragment

    /**
     * The root must not be null: a null root throws at the !! before any lookup.
     */
    fun findComposeView(root: View?): ComposeView = root!!.findViewById(R.id.fullComposeView)
}
