/*
 * Declares the pair of launchers that a session holder exposes; implementers decide which scopes
 * back them.
 */
package app.core

/**
 * The coroutine scopes of an app session, as TripleSource holds them: [second] for I/O work,
 * [third] for other background work.
 */
interface CoroutineScope2 {
    val second: CoroutineLauncher
    val third: CoroutineLauncher
}
