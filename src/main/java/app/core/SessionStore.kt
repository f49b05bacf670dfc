package app.core

/**
 * The app session's schedulers, under the name AppSessionModule gives them (its sessionStore was
 * the first commit's SchedulerProvider2; SessionModuleProvider hands it AndroidSchedulerProvider's).
 */
typealias SessionStore = SchedulerProvider
