/*
 * Keeps the application in a process-wide object and logs one start-up line, the first time start
 * runs after attach.
 */
package app.core

import android.app.Application
import com.garnofen.drive.mpp.util.log.Axe

/**
 * Marks the end of the application's start-up: attach gives it the application, start then logs
 * the start with the build's version from [ConfigRegistry]; a second start does nothing.
 */
object StartupManager {
    private var application: Application? = null
    private var started = false

    fun attach(application: Application) {
        this.application = application
    }

    fun start() {
        // Throws IllegalStateException when attach has not run, even on a repeated call, because
        // this check comes before the started check.
        val app = checkNotNull(application) { "attach must come before start" }
        if (started) return
        started = true
        val config = ConfigRegistry.config
        // The config may be null; then both build fields log as the text null.
        Axe.log("app-start", "package=${app.packageName}; version=${config?.versionName}; code=${config?.versionCode}")
    }
}
