package app.core

/**
 * Makes the forgot-password process's session slot: what the process holds between its steps,
 * cleared when the driver starts over (ForgotPasswordProcessViewModel.reset).
 */
object SessionHolder {
    fun create(): ValueSlot<String> = ValueSlot()
}
