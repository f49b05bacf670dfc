package app.core

/**
 * The signed-in driver's location session: the last device location, which [SessionClock]
 * attaches to status events while it is fresh.
 */
class AuthSession(val location: DeviceLocation?)
