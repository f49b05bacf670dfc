/*
 * Declares one call whose Single delivers the recognised speech as a string, or fails with an
 * error.
 */
package app.core

import io.reactivex.Single

/**
 * Turns the driver's speech into text (NativeSpeechRecognitionHandler runs the platform's
 * recognizer); the Single gives the first transcription.
 */
interface SpeechRecognizer {
    fun recognizeSpeech(): Single<String>
}
