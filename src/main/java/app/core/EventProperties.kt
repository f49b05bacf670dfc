package app.core

/** An event's properties for EventTracker (EventProperties.of builds them, as Analytics.of). */
typealias EventProperties = Analytics
