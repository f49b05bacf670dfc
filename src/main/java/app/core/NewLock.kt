package app.core

import java.util.concurrent.locks.ReentrantLock

/** A new lock for a view model binder's own state (used with kotlin.concurrent.withLock). */
fun newLock(): ReentrantLock = ReentrantLock()
