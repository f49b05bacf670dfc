/*
 * Routes pass through emit one at a time, and complete closes the source.
 */
package app.core

import com.garnofen.drive.mpp.flow.main.root.MainSessionRoute

/**
 * Where the main session's routes come from: each emitted route reaches the subscribers until
 * the source completes.
 */
interface SceneSource {
    fun emit(scene: MainSessionRoute)

    fun complete()
}
