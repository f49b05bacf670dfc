/*
 * A single mutable slot. @Volatile makes each set visible to readers on other threads, and
 * set(null) returns the store to its unset state.
 */
package app.core

/**
 * Holds the scene currently shown: value throws until a scene is set, valueOrNull does not.
 */
class SceneStore<T : Any> {
    @Volatile
    private var current: T? = null

    val value: T
        get() = checkNotNull(current) { "No scene is set" }

    val valueOrNull: T?
        get() = current

    fun set(scene: T?) {
        current = scene
    }
}
