/*
 * Lets the main activity reach a Google Places report uploader through any ComponentProvider. The
 * cast-based lookup below returns null unless the provider implements this interface, so a caller
 * checks for null before asking for the uploader.
 */
package com.garnofen.drive.lifecycle.main

import app.core.ComponentProvider
import com.garnofen.drive.mpp.location.places.google.AutocompleteSessionReportUploader

/**
 * The Google Places pieces of an active manifest's sub-flow, as the main activity reaches them to
 * hand on the autocomplete session reports of its place lookups: the uploader that batches them to
 * the backend under the manifest's id (mpp's AutocompleteSessionReportUploader.addEntity). The
 * sub-flow's module provider (ActiveManifestSubRibAndroidModuleProvider) implements it; while no
 * manifest is active a report is dropped.
 */
interface GooglePlacesReporting {
    /**
     * Asked each time a report is handed on, so the caller needs a non-null googlePlacesComponent
     * first.
     */
    fun autocompleteSessionReportUploader(): AutocompleteSessionReportUploader
}

/** The sub-flow's Google Places component, when its module provider has one. */
fun ComponentProvider.googlePlacesComponent(): GooglePlacesReporting? = this as? GooglePlacesReporting
