/*
 * A one-method interface for the end activity's display name, usable as a Kotlin lambda.
 */
package app.core

/**
 * The name that a manifest's new end activity is shown under (EndActivityManager reads it when it
 * makes one; the platform gives its "End" label).
 */
fun interface StateSaver {
    fun provideAfd(): String
}
