/*
 * Runs a two-step runtime permission check for proof-of-delivery photos: camera first, then
 * stored-media read access. The callback fires only when both are held. Each step checks the
 * current grant and, if missing, shows a rationale dialog. Allow either requests the permission
 * or, once the shared counter passes one, opens app settings instead. Deny shows a toast and marks
 * the flow denied. The singleton keeps one live flow: each request starts a new one and then
 * releases the previous one. The denial counters are shared across all flows.
 */
package com.garnofen.drive.android.flow.main.activemanifest.pod.photo

import android.Manifest
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.core.PermissionResult
import app.core.SettingsNavigator
import com.garnofen.drive.R
import com.pelmerix.powdroid.activity.BaseMajorActivity
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

object PhotoPermissionRequestManager {

    /**
     * The single flow whose callbacks may still act; replaced and released on every request.
     */
    private val currentFlow = AtomicReference<PodPhotoPermissionFlow?>(null)
    /**
     * Counts Allow taps on the camera rationale, shared by all flows. It is reset only by Deny.
     * Example: first Allow makes it 1 and asks the system; a later Allow makes it 2 and opens
     * settings.
     */
    private val cameraDenialCount = AtomicInteger(0)
    private val mediaDenialCount = AtomicInteger(0)

    /**
     * Start a new permission request.
     */
    fun request(
        activity: BaseMajorActivity,
        onGranted: (() -> Unit)
    ): PodPhotoPermissionFlow {
        // The callback is attached before start. If both permissions are already granted, start
        // runs it synchronously inside this call.
        val flow = PodPhotoPermissionFlow(activity)
        flow.setOnGranted(onGranted)
        flow.start()

        // Cancel old flow if exists
        val oldFlow = currentFlow.getAndSet(flow)
        // The old flow is released after the new one has started. From then on its pending dialogs
        // and results no longer act, because disposed is set and its activity reference is
        // cleared.
        oldFlow?.release()

        return flow
    }

    /**
     * Permission flow implementation.
     */
    class PodPhotoPermissionFlow(
        activity: BaseMajorActivity
    ) {
        /**
         * Weak, so a pending flow does not keep the activity alive. Every UI step does nothing
         * once it is gone.
         */
        private val activityRef = WeakReference(activity)
        private var onGranted: (() -> Unit)? = null
        /**
         * Null until an outcome is known, then true or false. setOnGranted reads it to notify late
         * callers.
         */
        private var granted: Boolean? = null
        private val disposed = AtomicBoolean(false)

        fun start() {
            checkCameraPermission()
        }

        private fun onPermissionGranted() {
            granted = true
            onGranted?.invoke()
        }

        private fun markDenied() {
            granted = false
        }

        private fun handleCameraResult(result: PermissionResult) {
            if (disposed.get()) return

            // Only the first entry is read, matching the single permission requested per call.
            when (result.grantResults()[0]) {
                PackageManager.PERMISSION_GRANTED -> checkMediaPermission()
                else -> showCameraDenied()
            }
        }

        private fun handleMediaResult(result: PermissionResult) {
            if (disposed.get()) return

            when (result.grantResults()[0]) {
                PackageManager.PERMISSION_GRANTED -> onPermissionGranted()
                else -> showMediaDenied()
            }
        }

        private fun openAppSettings() {
            activityRef.get()?.let {
                SettingsNavigator.openAppSettings(it)
            }
        }

        private fun checkCameraPermission() {
            if (disposed.get()) return
            // If the activity is gone, the flow stops here with no outcome, and granted stays
            // null.
            val act = activityRef.get() ?: return

            if (ContextCompat.checkSelfPermission(
                    act,
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // The media check runs only after the camera is granted, so onGranted implies both
                // permissions.
                checkMediaPermission()
            } else {
                showCameraRationale()
            }
        }

        private fun checkMediaPermission() {
            if (disposed.get()) return
            val act = activityRef.get() ?: return

            if (ContextCompat.checkSelfPermission(
                    act,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // Both permissions are already held, so the callback runs without any dialog.
                onPermissionGranted()
            } else {
                showMediaRationale()
            }
        }

        /**
         * Allows attaching the success callback after the flow is created.
         */
        fun setOnGranted(callback: () -> Unit) {
            if (disposed.get()) return
            // This is ignored after release, so a released flow cannot be given a new callback.
            this.onGranted = callback
            // Edge case: if permission already granted when callback set, notify immediately
            if (granted == true) callback()
        }

        // ---------------- Helpers ----------------

        private fun showCameraRationale() {
            activityRef.get()?.let {
                AlertDialog.Builder(it)
                    .setTitle(R.string.pod_photo_permission_rationale_title)
                    .setMessage(R.string.pod_photo_permission_rationale_message)
                    .setPositiveButton("Allow") { _, _ ->
                        if (cameraDenialCount.incrementAndGet() > 1) {
                            // Past the first Allow, the system request is skipped and the user is
                            // sent to settings to grant it there.
                            openAppSettings()
                        } else {
                            requestCameraPermission()
                        }
                    }
                    .setNegativeButton("Deny") { _, _ ->
                        cameraDenialCount.set(0)
                        // Deny resets the counter, so the next Allow asks the system again instead
                        // of opening settings.
                        showCameraDenied()
                    }
                    .show()
            }
        }

        private fun showCameraDenied() {
            activityRef.get()?.let {
                Toast.makeText(
                    it,
                    "Permission Denied - Cannot use Camera",
                    Toast.LENGTH_LONG
                ).show()
                // This runs only inside let, so without an activity the outcome is not recorded.
                markDenied()
            }
        }

        private fun showMediaRationale() {
            activityRef.get()?.let {
                AlertDialog.Builder(it)
                    .setTitle("Media Access Required")
                    .setMessage("In order to upload photos for Proof-of-Delivery, the app needs permission to access stored images.\nDo you want to grant access to media?")
                    .setPositiveButton("Allow") { _, _ ->
                        if (mediaDenialCount.incrementAndGet() > 1) {
                            // Same rule as the camera dialog, with its own counter.
                            openAppSettings()
                        } else {
                            requestMediaPermission()
                        }
                    }
                    .setNegativeButton("Deny") { _, _ ->
                        mediaDenialCount.set(0)
                        showMediaDenied()
                    }
                    .show()
            }
        }

        private fun showMediaDenied() {
            activityRef.get()?.let {
                Toast.makeText(
                    it,
                    "Permission Denied - Cannot access Photos and Media",
                    Toast.LENGTH_LONG
                ).show()
                markDenied()
            }
        }

        private fun requestCameraPermission() {
            activityRef.get()?.let {
                // The result handler re-checks disposed, so an answer arriving after release is
                // dropped.
                it.permissionRequester().invoke(Manifest.permission.CAMERA) { result ->
                    handleCameraResult(result)
                }
            }
        }

        private fun requestMediaPermission() {
            activityRef.get()?.let {
                it.permissionRequester().invoke(Manifest.permission.READ_EXTERNAL_STORAGE) { result ->
                    handleMediaResult(result)
                }
            }
        }

        fun release() {
            // disposed stops the check and result handlers. Clearing the reference stops dialogs,
            // toasts and settings navigation, and dropping onGranted prevents any later success
            // callback.
            disposed.set(true)
            activityRef.clear()
            onGranted = null
        }
    }

}

/** The activity's permission launcher, handing its callback the [PermissionResult] it delivers. */
private fun BaseMajorActivity.permissionRequester(): (String, (PermissionResult) -> Unit) -> Unit =
    { permission, callback -> getPermissionResultCallbackLauncher()(permission) { callback(it as PermissionResult) } }
