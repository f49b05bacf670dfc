package app.core

/**
 * The two on/off states a stop editor starts with (EditStopPresenter starts with both off).
 */
data class StopEditorFlags(val first: Boolean, val second: Boolean)
