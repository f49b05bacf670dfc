/*
 * hide also takes the content, naming which banner to remove.
 */
package app.core

import com.garnofen.drive.ui.widget.StatusAlertContent

/**
 * A view that shows and hides a status banner.
 */
interface BannerView {
    fun show(content: StatusAlertContent)

    fun hide(content: StatusAlertContent)
}
