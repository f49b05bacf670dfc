/*
 * Every non-null assignment to contextProvider is also appended to providers, so the list grows
 * with each set, duplicates included; assigning null clears only the current provider.
 */
package app.core

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds the application's context provider, set once in onCreate; [providers] lists every one
 * that has been set.
 */
object ProviderRegistry {
    @JvmField
    val providers: MutableList<AppContextProvider> = CopyOnWriteArrayList()

    @Volatile
    var contextProvider: AppContextProvider? = null
        set(value) {
            field = value
            value?.let(providers::add)
        }
}
