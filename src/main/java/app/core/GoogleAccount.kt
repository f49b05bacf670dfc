package app.core

/**
 * A Google account the driver signed in with: the ID token that the app's API checks.
 */
data class GoogleAccount(val idToken: String)
