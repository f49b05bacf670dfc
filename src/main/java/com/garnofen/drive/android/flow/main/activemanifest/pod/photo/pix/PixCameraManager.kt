/*
 * Drives a CameraX back-camera preview and still capture for one screen and reports each outcome
 * through onResult. start requests the process camera provider. Once the provider is ready, start
 * binds, on the main thread, a preview into the layout's previewView and an ImageCapture use case
 * to the given lifecycle owner. capture saves a JPEG into MediaStore and delivers either the saved
 * URI or a cancelled result. All entry points share the active flag: release clears it once and
 * calls onClosed, and a lost context makes start or capture release instead of proceeding.
 */
package com.garnofen.drive.android.flow.main.activemanifest.pod.photo.pix

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.provider.MediaStore
import android.widget.Toast
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.LifecycleOwner
import androidx.camera.core.CameraSelector as CameraSelection
import app.core.Cancellable
import androidx.core.content.ContextCompat
import com.google.common.util.concurrent.ListenableFuture
import app.core.PixLayoutBinding
import app.core.StoragePath
import com.garnofen.drive.R
import com.garnofen.drive.mpp.util.log.Axe
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import com.garnofen.drive.android.flow.main.activemanifest.pod.photo.pix.PixResult as PixSelectorResult

/** The camera provider as CameraX hands it over, once it is ready. */
private typealias ListenableResult = ListenableFuture<ProcessCameraProvider>

/**
 * The context is held only weakly. Each path checks it or reads it through currentContext, which
 * throws once the context has been cleared.
 */
internal class PixCameraManager(context: Context,
                                private val relativePathProvider: StoragePath,
                                private val onResult: (PixSelectorResult) -> Unit,
                                private val onClosed: () -> Unit) : Cancellable {

    private var imageCapture: ImageCapture? = null
    private val contextRef = WeakReference(context)
    // True until the first release; getAndSet lets onClosed run at most once, however often cancel
    // or release is called.
    private val active = AtomicBoolean(true)
    private val cameraExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }

    fun start(owner: LifecycleOwner, cu: PixLayoutBinding) {

        fun bindCamera(cameraProviderFuture: ListenableResult) {

            // get() does not block here, because the listener only runs after the future has
            // completed.
            val cameraProvider: ProcessCameraProvider = cameraProviderFuture.get() as ProcessCameraProvider

            val preview = Preview.Builder()
                    .build().apply {
                        setSurfaceProvider(cu.previewView.surfaceProvider)
                    }

            // capture reads this field, which stays null until the provider future has completed
            // and this point is reached.
            imageCapture = ImageCapture.Builder().build()
            val cameraSelector: CameraSelection = CameraSelection.DEFAULT_BACK_CAMERA

            fun bindAlternative() {
                // Removes any earlier bindings from this provider, so the preview and capture use
                // cases end up as the only ones bound to the owner.
                cameraProvider.unbindAll()
                cameraProvider.bindToLifecycle(owner, cameraSelector, preview, imageCapture!!)
            }

            try {
                bindAlternative()
            } catch (exc: Exception) {
                Axe.logError("PixCM-sc-binding-failed", exc)
            }
        }

        // After release, start does nothing. If the context is gone, start releases instead of
        // binding.
        if (active.get()) {
            if (contextRef.get() == null) {
                release()
            } else {
                val cameraProviderFuture: ListenableResult = ProcessCameraProvider.getInstance(currentContext())
                // Runs bindCamera on the main executor, because CameraX expects bindToLifecycle on
                // the main thread.
                cameraProviderFuture.addListener(
                    { bindCamera(cameraProviderFuture) },
                        ContextCompat.getMainExecutor(currentContext()))
            }
        }
    }

    override fun cancel() = release()

    fun release() {
        // Only the call that flips active from true to false triggers onClosed.
        if (active.getAndSet(false)) {
            onClosed()
        }
    }

    private fun deliver(result: PixSelectorResult) {
        onResult(result)
    }

    private fun currentContext(): Context =
            contextRef.get()!!

    // true means a capture was started, and its outcome arrives later through onResult. false
    // covers an inactive manager and a lost context, and also the unbound case that the comment
    // below describes.
    fun capture(): Boolean {
        if (active.get()) {
            if (contextRef.get() == null) {
                release()
            } else {
                // capture() does nothing, and answers false, until bindCamera has created imageCapture.
                imageCapture?.let {
                    fun photoResolverProvider(): ImageCapture.OutputFileOptions {
                        // Uses a fixed US locale so the timestamp digits do not change with the
                        // device language. The display name is accurate to the millisecond.
                        val peddle = SimpleDateFormat(
                                "yyyy-MM-dd-HHmmss-SSS", Locale.US)
                                .format(System.currentTimeMillis())
                        return ImageCapture.OutputFileOptions.Builder(
                                currentContext().contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                ContentValues().apply {
                                    put(MediaStore.MediaColumns.DISPLAY_NAME, peddle)
                                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                                    // The RELATIVE_PATH column exists only from API 29 on, so
                                    // older releases save without it.
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                        put(MediaStore.Images.Media.RELATIVE_PATH, relativePathProvider.path())
                                    }
                                }
                        ).build()
                    }
                    it.takePicture(photoResolverProvider(),
                            ContextCompat.getMainExecutor(currentContext()),
                            object : ImageCapture.OnImageSavedCallback {
                                override fun onImageSaved(result: ImageCapture.OutputFileResults) {
                                    // A missing savedUri is reported as a cancellation, not as an
                                    // error.
                                    result.savedUri?.let {
                                        // true marks a camera capture; gallery picks in
                                        // PixViewerDialog pass false instead.
                                        deliver(PixSelectorResult.PixPhotoResult(it, true))
                                    } ?: deliver(PixSelectorResult.CancelledResult.INSTANCE)
                                }

                                override fun onError(exc: ImageCaptureException) {
                                    Axe.logError("PCM-capturePhoto-ERROR", exc)
                                    deliver(PixSelectorResult.CancelledResult.INSTANCE)
                                    // currentContext throws once the context is gone, and that
                                    // exception is swallowed, so the toast is best effort.
                                    try {
                                        Toast.makeText(currentContext(), R.string.pod_photo_capture_error, Toast.LENGTH_SHORT).show()
                                    } catch (ig: Exception) {
                                        // NOP
                                    }
                                }
                            }
                    )
                    return true
                }
            }
        }
        return false
    }

}
