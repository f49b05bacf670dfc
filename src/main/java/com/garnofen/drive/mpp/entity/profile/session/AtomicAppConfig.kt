/*
 * Holds the current app config in a volatile field and republishes every setConfig value on
 * configSubject. ActiveUserSessionManager watches configSubject to rebuild its session, while
 * config() and appConfigProvider read the latest value.
 */
package com.garnofen.drive.mpp.entity.profile.session

import com.garnofen.drive.mpp.api.model.AppConfigJson as AppConfig
import app.core.Cancellable
import com.garnofen.drive.mpp.scaffold.rx.asCommonObservable
import app.core.SubjectFactory
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable

class AtomicAppConfig(config: AppConfig) : Cancellable {

    @Volatile
    private var currentConfig = config

    private val configSubject = SubjectFactory.create<AppConfig>()

    val appConfigProvider = { this.config() }

    fun config(): AppConfig = currentConfig

    override fun cancel() {
        configSubject.onComplete()
    }

    fun observeConfig(): CommonObservable<AppConfig> = configSubject.asCommonObservable()

    fun setConfig(config: AppConfig) {
        currentConfig = config
        configSubject.onNext(config)
    }
}
