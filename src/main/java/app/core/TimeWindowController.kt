/*
 * Declares a stream of time windows along with reset and dismiss commands for the window editor.
 */
package app.core

/**
 * The route builder's time window: the window it streams, reset to none, and the window editor
 * dismissed (ManifestBuilderDeps.resetTimeWindow resets, then dismisses).
 */
interface TimeWindowController {
    fun observeTimeWindow(): EventStream<TimeConstraint>

    fun reset()

    fun dismiss()
}
