package app.core

/**
 * The activity that hosts the active manifest's foreground service (ActiveManifestFragment hands
 * ActiveManifestForegroundServiceManager an ActivityHolder.wrap(activity)).
 */
typealias ServiceHost = ActivityHolder
