/*
 * Serves as the base for active-manifest screens that reach their dependencies through the hosting
 * activity. Each getter casts requireActivity() to MainActivity or HostActivity and walks from
 * hostActivity.mainComponent() to the active manifest component, again on every read. Only
 * activityRef and uiActionRunner are cached. onCreate calls the onActivityReady hook, and
 * onDestroy clears the disposables that subclasses reach through getDisposables().
 */
package com.garnofen.drive.lifecycle.main.flow.activemanifest

import android.app.Activity
import android.os.Bundle
import app.core.HostActivity
import app.core.MainActivityComponent
import app.core.OverlayConfig
import app.core.ActivityHolder
import app.core.createActiveManifestComponentHolder
import com.garnofen.drive.android.scaffold.AndroidUiThreadActionRunner
import com.garnofen.drive.lifecycle.MainActivity
import com.garnofen.drive.lifecycle.main.AndroidMainActivityComponent
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestComponent
import com.garnofen.drive.util.rx.MixedDisposableHolder
import com.pelmerix.powdroid.screen.DestinationFragment

abstract class ActiveManifestDestinationFragment : DestinationFragment() {
    private val disposables = MixedDisposableHolder()

    /**
     * Captures the activity at its first read, which must come while the fragment is attached,
     * because requireActivity throws otherwise.
     */
    val activityRef: ActivityHolder by lazy {
        ActivityHolder(mainActivity)
    }

    val uiActionRunner: OverlayConfig by lazy {
        AndroidUiThreadActionRunner(activityRef)
    }

    /**
     * Returns the same cached holder as activityRef and does not make a new one.
     */
    val weakActivity: ActivityHolder
        get() = activityRef

    val component: ActiveManifestComponent
        get() = activeComponent

    /**
     * Calls createActiveManifestComponentHolder on each read instead of caching the result.
     */
    val componentHolder: AndroidActiveManifestComponentHolder
        get() = component.storageProvider.createActiveManifestComponentHolder()

    /**
     * Throws ClassCastException if the main component is of another type.
     */
    val mainComponent: AndroidMainActivityComponent
        get() = activityComponent as AndroidMainActivityComponent

    val mainActivity: MainActivity
        get() = requireActivity() as MainActivity

    val activityComponent: MainActivityComponent
        get() = hostActivity.mainComponent()

    val hostActivity: HostActivity
        get() = requireActivity() as HostActivity

    val activeComponent: ActiveManifestComponent
        get() = activityComponent.activeManifestComponent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, when the fragment is attached and requireActivity can return.
        onActivityReady(requireActivity())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared in onDestroy rather than onDestroyView, so subscriptions outlive the view until
        // the fragment itself is destroyed.
        disposables.clear()
    }

    // Hook for subclasses, called from onCreate.
    open fun onActivityReady(activity: Activity) {

    }

    fun getDisposables(): MixedDisposableHolder {
        return disposables
    }
}
