/*
 * Each speechRecognizer call builds a new handler over the same launcher, so every recognizer
 * reports through this activity's result callbacks.
 */
package app.core

import com.garnofen.drive.util.speech.NativeSpeechRecognitionHandler

/**
 * What the running main activity offers the flows outside it: speech recognition, launched
 * through the activity's result callbacks.
 */
class ActivityRegistration(private val activity: ResultCallbackLauncher) {
    fun speechRecognizer(): SpeechRecognizer = NativeSpeechRecognitionHandler(activity)
}
