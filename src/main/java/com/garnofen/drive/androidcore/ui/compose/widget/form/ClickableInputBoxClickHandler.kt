package com.garnofen.drive.androidcore.ui.compose.widget.form

/**
 * Value handler for clickable input boxes; it ignores the value.
 */
internal object ClickableInputBoxClickHandler : (String) -> Unit {
    /**
     * Receives the value of the input box.
     *
     * @param p1 String value from the input box
     */
    override fun invoke(p1: String) =
        onInputClick(p1)

    /**
     * Receives the value of the input box.
     *
     * @param input String value from the input box
     */
    private fun onInputClick(input:String) {
        // Intentionally does nothing
    }
}
