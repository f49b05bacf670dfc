/*
 * Registering the same locator twice keeps one entry, because addIfAbsent checks equality first.
 */
package app.core

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The process's registered service locators, in the order the application registers them.
 */
object Registry {
    private val locators = CopyOnWriteArrayList<ServiceLocator>()

    fun register(locator: ServiceLocator) {
        locators.addIfAbsent(locator)
    }
}
