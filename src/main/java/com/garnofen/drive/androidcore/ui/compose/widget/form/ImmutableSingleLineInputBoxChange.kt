package com.garnofen.drive.androidcore.ui.compose.widget.form

/**
 * Change handler for immutable single-line input boxes; it ignores the value.
 */
internal object ImmutableSingleLineInputBoxChange : (String) -> Unit {
    /**
     * Handles input box text change events.
     *
     * @param p1 String value from the changed input box
     */
    override fun invoke(p1: String) =
        onInputChange(p1)

    /**
     * Handles input box text change events.
     *
     * @param input String value from the changed input box
     */
    private fun onInputChange(input: String) {
        // No op
    }
}
