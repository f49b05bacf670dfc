package com.garnofen.drive.lifecycle.main

import app.core.AutocompleteSessionReport
import app.core.ComponentProvider

/**
 * The Google Places pieces of an active manifest's sub-flow, as the main activity reaches them to
 * hand on the autocomplete session reports of its place lookups: the uploader that batches them to
 * the backend (mpp's AutocompleteSessionReportUploader.addEntity). The sub-flow's module provider
 * implements it when it holds a Google Places component; the Google Places strategy
 * (manifest/creator/places) and the uploader stand out of the build today, so none does yet and a
 * report is dropped, as it is while no manifest is active.
 */
interface GooglePlacesReporting {
    fun autocompleteSessionReportUploader(): ReportUploader

    fun interface ReportUploader {
        fun addEntity(report: AutocompleteSessionReport)
    }
}

/** The sub-flow's Google Places component, when its module provider has one. */
fun ComponentProvider.googlePlacesComponent(): GooglePlacesReporting? = this as? GooglePlacesReporting
