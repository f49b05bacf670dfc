/*
 * Handles a click at a character offset in the annotated address. The annotation at that offset
 * that carries the controller's originalLineTag becomes the new search query, and the same text
 * goes to the presenter for autocomplete.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.ui.text.AnnotatedString
import org.apache.commons.lang3.StringUtils

internal class AnnotationClickHandler(
    private val annotatedAddress: AnnotatedString,
    private val controller: RefineRowGeocodePageController,
) : Function1<Int, Unit> {
    override operator fun invoke(it: Int) {
        annotatedAddress
            .getStringAnnotations(
                tag = controller.originalLineTag,
                start = it,
                end = it,
            ).firstOrNull()
            ?.let {
                // Blank annotation text is ignored, so the current query and the presenter stay as
                // they were.
                if (!StringUtils.isBlank(it.item)) {
                    controller.setSearchQuery(it.item)
                    controller.presenter.onAutocompleteQueryUpdated(it.item)
                }
            }
    }
}
