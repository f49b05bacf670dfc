/*
 * Adapts a lambda to Runnable, calling it each time run is invoked.
 */
package com.garnofen.drive.android.util.ui

class DelayedRunnable(private val block: () -> Unit) : Runnable {
    override fun run() {
        block()
    }
}
