package app.core

/**
 * The location remedy process as StartActivityManager holds it (ActivityLogger.createRemedyProcess):
 * the same process as [LocationRemedy].
 */
typealias RemedyProcess = LocationRemedy
