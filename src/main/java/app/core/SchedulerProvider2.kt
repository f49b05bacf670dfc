package app.core

/**
 * The session's schedulers under the name the app session and the address book pages give them
 * (the app session module's sessionStore): the same [SchedulerProvider].
 */
typealias SchedulerProvider2 = SchedulerProvider
