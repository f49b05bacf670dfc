package com.garnofen.drive.android.flow.main.fileimport.page

/**
 * Text change handler that ignores every change.
 */
object TextChangeHandler : (String) -> Unit {
    /**
     * Drops every text change, so text passed in is never stored.
     */
    override fun invoke(text: String) = Unit
}
