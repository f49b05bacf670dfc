package app.core

import com.garnofen.drive.mpp.api.model.AppConfigJson

/** The app's settings for the signed-in driver, as the server sends them (AtomicAppConfig holds them). */
typealias AppConfigData = AppConfigJson
