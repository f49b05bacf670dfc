package com.garnofen.drive.androidcore.ui.compose.widget.form

/**
 * Click callback for input field descriptions.
 *
 * Invokes the optional click handler.
 *
 * @param onClick Optional callback for handling description click events
 */
internal class InputFieldDescriptionClick(private val onClick: (() -> Unit)?) : () -> Unit {
    /**
     * Invokes the optional click callback.
     *
     * Calls onClick if it is not null.
     */
    override fun invoke() =
        invokeOnClick()

    /**
     * Invokes the optional click callback.
     *
     * Calls the onClick handler if it is not null.
     */
    private fun invokeOnClick() {
        // With a null onClick the click does nothing and does not fail.
        onClick?.invoke()
    }
}
