package app.core

/** The downloaded driver profile is the app session: user, app settings and subscription state. */
typealias DriverProfile = AppSession
