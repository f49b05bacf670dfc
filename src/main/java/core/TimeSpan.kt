package core

/**
 * A span of time as the Places session token manager adds and compares them: app.core's
 * [app.core.Duration2] (a Duration plus another is one).
 */
typealias TimeSpan = app.core.Duration2

/** A span given in milliseconds: MillisTimeSpan(500L) is app.core.Duration(500). */
typealias MillisTimeSpan = app.core.Duration
