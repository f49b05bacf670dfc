package app.core

/**
 * What MainSessionRibBuilder takes as the session's navigation launcher (the main activity hands it
 * an AndroidNavigationLauncher); the builder calls nothing on it.
 */
interface DataSource
