package core

/**
 * Told when a signature pad starts a stroke, finishes one, and is cleared.
 */
interface OnSignedListener {
    fun onStartSigning()

    fun onSigned()

    fun onClear()
}
