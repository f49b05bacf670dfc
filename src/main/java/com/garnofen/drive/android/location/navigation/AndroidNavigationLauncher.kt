package com.garnofen.drive.android.location.navigation

import android.content.Context
import app.core.DataSource
import app.core.FeatureFlags

/**
 * The main session's hand-off to turn-by-turn navigation: the activity's context to start the
 * navigation app from and the navigation settings. MainSessionRibBuilder takes it as a DataSource.
 */
class AndroidNavigationLauncher(
    private val context: Context,
    private val settings: FeatureFlags,
) : DataSource
