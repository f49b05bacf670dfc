/*
 * Builds the AppSessionModule lazily and hands the same instance to every caller. attachActivity
 * only forces that build, so whichever of it or provideAppSessionModule runs first decides which
 * thread the module is built on.
 */
package app.core

import android.app.Application
import com.garnofen.drive.androidcore.scaffold.rx.AndroidSchedulerProvider
import com.garnofen.drive.androidcore.util.time.timeFactory
import com.garnofen.drive.mpp.flow.AppSessionModule
import com.garnofen.drive.mpp.util.time.Solstice
import com.pelmerix.powdroid.activity.BaseMajorActivity
import core.ScopedDispatcher
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Holds the process's one app session module, built on first use: the Android time factory and
 * schedulers, coroutine scopes (main, I/O, background) under one process-long job, and the
 * address book source of the application.
 */
class SessionModuleProvider(private val application: Application) {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build only one
     * module.
     */
    private val appSessionModule: AppSessionModule by lazy {
        // SupervisorJob keeps one failed coroutine from cancelling the others. Nothing here
        // cancels the scope, so it lives as long as the provider.
        val scope = CoroutineScope(SupervisorJob())
        AppSessionModule(
            Solstice.timeFactory,
            AndroidSchedulerProvider.getDefaultAndroidSchedulerProvider(),
            TripleSource(
                launcher(scope, Dispatchers.Main),
                launcher(scope, Dispatchers.IO),
                launcher(scope, Dispatchers.Default)
            ),
            AddressBookSource(application)
        )
    }

    /**
     * All three launchers are made over the same scope and differ only in their dispatcher.
     */
    private fun launcher(scope: CoroutineScope, dispatcher: CoroutineDispatcher): CoroutineLauncher =
        object : CoroutineLauncher, CoroutineScope by ScopedDispatcher(scope, dispatcher) {}

    fun provideAppSessionModule(): AppSessionModule = appSessionModule

    /**
     * Builds the module, if no activity has yet, on the attaching activity's (main) thread.
     */
    fun attachActivity(activity: BaseMajorActivity) {
        // Reading the property forces the lazy build, and the value is discarded.
        appSessionModule
    }
}
