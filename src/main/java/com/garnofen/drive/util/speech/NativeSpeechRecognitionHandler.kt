/*
 * Implements SpeechRecognizer by launching the platform speech-recognition intent through a
 * ResultCallbackLauncher and turning its result into a Single of the top transcript. The companion
 * holds the launch and parsing steps, while the instance only keeps a weak reference to the
 * launcher.
 */
package com.garnofen.drive.util.speech

import android.app.Activity
import android.content.Intent
import app.core.ResultCallbackLauncher
import io.reactivex.SingleEmitter
import app.core.SpeechRecognizer
import com.garnofen.drive.mpp.scaffold.error.OperationCancelledException
import io.reactivex.Single
import java.lang.ref.WeakReference
import java.util.Locale

class NativeSpeechRecognitionHandler(launcher: ResultCallbackLauncher): SpeechRecognizer {

    val activityRef: WeakReference<ResultCallbackLauncher> = WeakReference(launcher)

    override fun recognizeSpeech(): Single<String> {
        // Each subscription launches its own recognition, since Single.create runs the lambda once
        // per subscriber.
        return Single.create { launchSpeechRecognition(this, it) }
    }

    /**
     * A missing or empty results list gives an empty string instead of an error.
     */
    fun firstResultFrom(intent: Intent): String {
        return intent.getStringArrayListExtra("android.speech.extra.RESULTS")
            ?.let {
                if (it.isNotEmpty()) {
                    it.first() as String
                } else {
                    null
                }
            }
            ?: ""
    }

    companion object {

        fun firstResultOf(recognizer: NativeSpeechRecognitionHandler, intent: Intent): String {
            return recognizer.firstResultFrom(intent)
        }

        fun launchSpeechRecognition(recognizer: NativeSpeechRecognitionHandler, emitter: SingleEmitter<String>) {
            val intent = Intent(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form")
            intent.putExtra("android.speech.extra.LANGUAGE", Locale.ENGLISH.toLanguageTag())

            // If the launcher has been collected, nothing is launched and the emitter is never
            // signalled.
            recognizer.activityRef.get()?.launchForResult(intent) { resultCode: Int, data: Intent? ->
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // A null data intent makes data!! throw, which the catch turns into
                        // onError.
                        emitter.onSuccess(firstResultOf(recognizer, data!!))
                    } catch (e: Exception) {
                        emitter.onError(e)
                    }
                } else {
                    emitter.onError(OperationCancelledException())
                }
            }
        }

    }

}
