/*
 * Issues random UUID strings as global ids and remembers, in a concurrent map, the id given to
 * each local id.
 */
package app.core

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Gives the mock backend's global ids: a new one on each generateId, and one per local id through
 * resolveId, so an entity uploaded again keeps the global id it got first.
 */
class IdResolver {
    private val globalIds = ConcurrentHashMap<String, String>()

    /**
     * The id is not stored, so two calls give unrelated ids.
     */
    fun generateId(): String = UUID.randomUUID().toString()

    /** A null local id names no entity seen before, so it gets a new id. */
    fun resolveId(localId: String?): String =
        if (localId == null) generateId() else globalIds.getOrPut(localId) { generateId() }
}
