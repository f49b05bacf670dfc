/*
 * Asks for Android's draw-over-other-apps permission and reports the outcome as a Single<Boolean>.
 * If the permission is already held, it emits true at once. Otherwise each subscription creates an
 * OverlayPermissionRequestProcess with a three-step chain: an option dialog, then an instruction
 * dialog, then the system overlay settings screen. The emitted value comes from rechecking the
 * permission after that screen returns. Each process registers in a ProcessRegistry as a
 * Cancellable. Its completed flag lets it emit only once, whether the outcome is granted, denied,
 * failed to show or cancelled.
 */
package com.garnofen.drive.android.flow.main.activemanifest.overlay

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import app.core.Analytics
import app.core.ChildFragmentRouter
import app.core.Cancellable
import app.core.EventTracker
import app.core.IntentLauncher
import app.core.ProcessRegistry
import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.SingleEmitter
import com.badoo.reaktive.single.single
import com.badoo.reaktive.single.singleOf
import com.garnofen.drive.GarnoFenApplication
import com.garnofen.drive.mpp.util.log.Axe
import java.util.concurrent.atomic.AtomicBoolean

internal class NavigationOverlayPermissionRequestHandler(
    private val context: Context,
    private val activityProvider: ChildFragmentRouter,
    private val activityLauncher: IntentLauncher
) {

    private val processRegistry = ProcessRegistry<OverlayPermissionRequestProcess>()

    /**
     * Check if system overlay is allowed
     *
     * @return Boolean true if allowed, false otherwise
     */
    private fun hasOverlayPermission(): Boolean {
        // Before Android 6.0 (M) there is no runtime check for overlays, so this returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context)
        }
        return true
    }

    /**
     * Request overlay permission
     *
     * @return Single true if allowed, false otherwise
     */
    fun requestOverlayPermission(): Single<Boolean> {
        if (hasOverlayPermission()) {
            return singleOf(true)
        }

        // This check runs when requestOverlayPermission is called. checkAndRequest checks again
        // when the Single is subscribed.
        return single<Boolean> { observer ->
            val process = OverlayPermissionRequestProcess(observer)
            process.checkAndRequest()
        }
    }

    inner class OverlayPermissionRequestProcess(
        private val observer: SingleEmitter<Boolean>
    ): Cancellable {

        /**
         * Registering lets the registry cancel the process. A cancel completes the request with
         * false unless an outcome was already sent.
         */
        init {
            processRegistry.register(this)
        }

        /**
         * The first of grant, deny or cancel flips this flag and emits; later calls see true and
         * emit nothing. This keeps the emitter to a single result.
         */
        private val completed = AtomicBoolean(false)

        override fun cancel() {
            if(!completed.getAndSet(true)) {
                observer.onSuccess(false)
            }
        }

        fun checkAndRequest() {
            if (!hasOverlayPermission()) {
                showPermissionOptionDialog()
            } else {
                grantPermission()
            }
        }

        /**
         * requestCode and intent are not used. The outcome comes from checking the permission
         * again after the settings screen returns; it is logged, then emitted.
         */
        private fun onActivityResult(requestCode: Int, intent: Intent?) {
            val isPermissionGranted = hasOverlayPermission()
            EventTracker.INSTANCE.logUser(
                "navigationOverlay-permission-result",
                Analytics.fromPairs(
                    "isGranted" to isPermissionGranted
                )
            )
            if(isPermissionGranted) {
                grantPermission()
            } else {
                denyPermission()
            }
        }

        fun showPermissionOptionDialog() {
            try {
                NavigationOverlayDialogFactory.showNavigationOverlayOptionDialog(
                    fragmentManager = activityProvider.fragmentManager, // fragmentManager
                    responseCallback = { accepted ->
                        EventTracker.INSTANCE.logUser(
                            "navigationOverlay-option-result",
                            Analytics.fromPairs(
                                "isAccepted" to accepted
                            )
                        )
                        if (accepted) {
                            showPermissionInstructionDialog()
                        } else {
                            denyPermission()
                        }
                    }
                )
            } catch (ex: Exception) {
                Axe.logError("NavOverlayPermission-showOption", ex)
                denyPermission()
            }
        }

        fun grantPermission() {
            if(!completed.getAndSet(true)) {
                observer.onSuccess(true)
            }
        }

        private fun showPermissionInstructionDialog() {
            try {
                NavigationOverlayDialogFactory.showNavigationOverlayInstructionDialog(
                    fragmentManager = activityProvider.fragmentManager, // fragmentManager
                    onConfirm = {
                        showAppOverlayPermissionScreen()
                    }
                )
            } catch (ex: Exception) {
                Axe.logError("NavOverlayPermission-showInstruction", ex)
                denyPermission()
            }
        }

        /**
         * Opens the system overlay settings page for this app's package. onActivityResult is
         * passed as the callback for the result of that screen.
         */
        private fun showAppOverlayPermissionScreen() {
            val intent = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:${GarnoFenApplication.appPackageName()}")
            )
            activityLauncher.launchIntent(intent, this::onActivityResult)
        }

        private fun denyPermission() {
            if(!completed.getAndSet(true)) {
                observer.onSuccess(false)
            }
        }

    }

}
