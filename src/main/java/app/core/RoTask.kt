package app.core

/**
 * A route optimisation task on the backend, known by its id.
 */
data class RoTask(val roTaskId: String)
