/*
 * Decides whether the navigation overlay is used. When no setting is stored yet, it asks for
 * overlay permission once and records the result in FeatureFlags. Show, hide and refresh requests
 * go to the NavigationOverlayPresenter attached last, held in an AtomicReference. Any of those
 * calls made before attachPresenter does nothing. Permission requests are Reaktive Singles: the
 * first-use path subscribes and observes on the io scheduler, and the settings path on main.
 */
package com.garnofen.drive.android.flow.main.activemanifest.overlay

import app.core.FeatureFlags
import app.core.OverlayManager
import app.core.SchedulerProvider
import com.badoo.reaktive.single.observeOn
import com.badoo.reaktive.single.subscribe
import com.badoo.reaktive.single.subscribeOn
import com.garnofen.drive.android.flow.main.activemanifest.overlay.view.NavigationOverlayPresenter
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import java.util.concurrent.atomic.AtomicReference

internal class NavigationOverlayManager(
    private val scheduler: SchedulerProvider,
    private val preferenceStore: FeatureFlags,
    private val permissionHandler: NavigationOverlayPermissionRequestHandler
): OverlayManager {

    private val presenterRef = AtomicReference<NavigationOverlayPresenter?>(null)

    /**
     * If a setting already exists, doAfter runs right away. Otherwise it runs once the permission
     * request ends. On success the result is stored first. On error nothing is stored, so a later
     * call asks again.
     */
    override fun requestNavigationOverlay(doAfter: () -> Unit) {
        if (preferenceStore.hasNavigationOverlaySetting()) {
            doAfter.invoke()
            return
        }

        permissionHandler.requestOverlayPermission()
            .subscribeOn(scheduler.io())
            .observeOn(scheduler.io())
            .subscribe(
                onError = {
                    doAfter.invoke()
                },
                onSuccess = { isGranted ->
                    preferenceStore.setNavigationOverlayEnabled(isGranted)
                    doAfter.invoke()
                }
            )
    }

    fun hideOverlay() {
        presenterRef.get()?.onReset()
    }

    fun showOverlay() {
        presenterRef.get()?.showFallback()
    }

    /**
     * Returns null while no choice has been stored; otherwise returns the stored flag.
     */
    fun isNavigationOverlayEnabled(): Boolean? {
        return if(!preferenceStore.hasNavigationOverlaySetting()) {
            null
        } else {
            preferenceStore.isNavigationOverlayEnabled()
        }
    }

    fun setNavigationOverlayPreference(enabled: Boolean) {
        // Turning on asks for permission again, and only a successful result updates the stored
        // flag. Turning off writes false with no request.
        if(enabled) {
            permissionHandler.requestOverlayPermission()
                .subscribeOn(scheduler.main())
                .observeOn(scheduler.main())
                .subscribeIgnoringErrors("NaOvMa-sNOP") { isAllowed ->
                    preferenceStore.setNavigationOverlayEnabled(isAllowed)
                }
        } else {
            preferenceStore.setNavigationOverlayEnabled(false)
        }
    }

    fun attachPresenter(presenter: NavigationOverlayPresenter) {
        presenterRef.set(presenter)
    }

    fun refreshOverlay() {
        presenterRef.get()?.refreshState()
    }
}
