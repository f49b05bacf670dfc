package com.garnofen.drive.android.location.geocode

import app.core.ApiClient
import app.core.SchedulerProvider
import com.garnofen.drive.mpp.util.time.TimeFactory

/**
 * The session's geocoding inputs as the main activity gathers them: its schedulers and clock, the
 * Places clients (each read when first needed), the connectivity monitor, the API client, the
 * device location sources and the receiver of autocomplete session reports. The main session
 * reads it back as its geocoding component.
 */
class AndroidGeocodingComponent(
    val schedulers: SchedulerProvider,
    val timeFactory: TimeFactory,
    val autocompleteClientProvider: () -> Any?,
    val geocodingClientProvider: () -> Any?,
    val connectivityMonitor: Any?,
    val apiClient: ApiClient,
    val locationTracker: Any?,
    val locationProvider: Any?,
    val sessionReportReceiver: Function1<Nothing, Unit>,
)
