/*
 * Builds a geocoding strategy only once its dependency exists, then caches it in c. The adapters
 * read c first. On a miss they ask sourceProvider for the current dependency, call
 * resolveStrategy, and read c again. combinedStrategy bundles both adapters, so it can be handed
 * out before any dependency exists.
 */
package com.garnofen.drive.mpp.location.geocode.google

import com.garnofen.drive.mpp.location.geocode.AutocompleteSuggestionFinder
import com.garnofen.drive.mpp.location.geocode.strategy.ComponentRegistry
import app.core.FallbackLookupTask
import app.core.GeocoderDependency
import app.core.GeocoderDependencyProvider
import app.core.LookupParams
import app.core.LookupTask
import app.core.PlaceGeocoder
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Builds the Google geocoding strategy once its dependency becomes available
 * and caches it for all later calls.
 */
class GoogleAutocompleteGeocoderDelegate(

    internal val sourceProvider: () -> GeocoderDependencyProvider,

    private val strategyFactory: (GeocoderDependency) -> ComponentRegistry

) {

    // Cached strategy, written only through cacheUpdater
    @Volatile
    internal var c: Any? = null
        /**
         * The setter is private, so other code can read c but only this class writes it.
         */
        private set

    val autocompleteSuggestionFinder: AutocompleteSuggestionFinder by lazy {
        AutocompleteFinderAdapter(this)
    }

    val placeSuggestionGeocoder: PlaceGeocoder by lazy {
        PlaceSuggestionAdapter(this)
    }

    /**
     * Building this during construction reads both lazy properties, so both adapters are created
     * at once.
     */
    val combinedStrategy: ComponentRegistry = ComponentRegistry(
        autocompleteSuggestionFinder,
        placeSuggestionGeocoder,
    )

    companion object {

        // newUpdater finds the volatile field c by name, so renaming c makes companion
        // initialization throw.
        private val cacheUpdater = AtomicReferenceFieldUpdater.newUpdater(
            GoogleAutocompleteGeocoderDelegate::class.java,
            Any::class.java,
            "c",
        )
    }

    fun createFallbackCall(params: LookupParams): LookupTask {
        return FallbackLookupTask(params)
    }

    /**
     * Stores the strategy built from [dependency] unless one is already cached.
     */
    internal fun resolveStrategy(dependency: GeocoderDependency) {
        var current: Any?
        var resolved: ComponentRegistry
        // If c is already set, it is kept. Otherwise a new strategy is built. If another thread
        // stores first, the compare-and-set fails, the next pass picks up that value, and the
        // strategy built here is dropped.
        do {
            current = this.c
            resolved = current as ComponentRegistry? ?: strategyFactory(dependency)
        }
        while (!cacheUpdater.compareAndSet(this, current, resolved))
    }
}
