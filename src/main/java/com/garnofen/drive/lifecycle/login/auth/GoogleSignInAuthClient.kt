/*
 * Runs Google sign-in as a Reaktive Single that, on its normal paths, ends with a
 * GoogleSignInResult. If an account is already signed in, the client signs out first and launches
 * the sign-in intent once the sign-out task completes; otherwise it launches at once. The
 * launcher's callback turns the returned intent into a succeeded, cancelled or failed result.
 * cancel() clears the shared client and launcher references, so a launch that runs after it ends
 * the Single with an error instead.
 */
package com.garnofen.drive.lifecycle.login.auth

import android.content.Intent
import app.core.ResultCallbackLauncher as ActivityResultLauncher
import app.core.Analytics
import app.core.Cancellable as CancelableRequest
import app.core.EventTracker
import app.core.WeakContext
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.SingleEmitter
import com.badoo.reaktive.single.single
import com.garnofen.drive.mpp.util.log.Axe
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class GoogleSignInAuthClient constructor(
    private val contextProvider: WeakContext,
    launcher: ActivityResultLauncher,
    client: GoogleSignInClient
) : CancelableRequest {

  private val signedOut: AtomicBoolean = AtomicBoolean(false)

  /**
   * Holds the Google client until cancel() clears it; read through the activity property and
   * directly in launchSignInIntent.
   */
  private val activityRef: AtomicReference<GoogleSignInClient?> = AtomicReference(client)

  private val launcherRef: AtomicReference<ActivityResultLauncher?> = AtomicReference(launcher)

  /**
   * Throws if read after cancel(), since the reference is then null.
   */
  private val activity: GoogleSignInClient
    get() = activityRef.get()!!

  /** Last account signed in on this device, or null. */
  val lastSignedInAccount: GoogleSignInAccount?
    get() = GoogleSignIn.getLastSignedInAccount(contextProvider.get()!!)

  override fun cancel() {
    signedOut.set(true)
    activityRef.set(null)
    launcherRef.set(null)
  }

  fun signInWithGoogle(): Single<GoogleSignInResult> = single { emitter ->
    // If we have a returning login session, sign out
    lastSignedInAccount
        ?.let {
          // Complete listeners run whether sign-out succeeded or failed, so the intent is launched
          // either way; the failure listener only logs.
          activity.signOut()
              .addOnCompleteListener(LaunchOnCompleteListener(this, emitter))
              .addOnFailureListener(SignOutErrorLogger)
        }
        ?: launchSignInIntent(emitter)
  }

  private fun launchSignInIntent(emitter: SingleEmitter<GoogleSignInResult>) {
    // Reports an error if cancel ran between the call and sign-out completing.
    val launcher = launcherRef.get()
    val client = activityRef.get()
    if (launcher == null || client == null) {
      emitter.onError(IllegalStateException("Sign-in client was cancelled"))
      return
    }
    // The result arrives later through the launcher's callback, which settles the emitter.
    launcher
        .launchForResult(client.signInIntent) { code, data ->
          handleSignInResult(emitter, code, data)
        }
  }

  /**
   * Bridges the sign-out task back into the flow: on completion it calls the private launch method
   * with the same emitter.
   */
  private class LaunchOnCompleteListener constructor(
      private val client: GoogleSignInAuthClient,
      private val emitter: SingleEmitter<GoogleSignInResult>
  ) : OnCompleteListener<Void?> {
    override fun onComplete(task: Task<Void?>) {
      client.launchSignInIntent(emitter)
    }
  }

  private object SignOutErrorLogger : OnFailureListener {
    override fun onFailure(exception: Exception) {
      EventTracker.INSTANCE.logError(
          "GAIAC-signOut-ERROR",
          Analytics.fromPairs(
              "message" to
                  exception.message
          )
      )
    }
  }

  private fun handleSignInResult(
      emitter: SingleEmitter<GoogleSignInResult>,
      resultCode: Int,
      data: Intent?
  ) {
    // Reads the account from the returned intent; getResult throws ApiException when sign-in
    // failed.
    val task = GoogleSignIn.getSignedInAccountFromIntent(data)
    try {
      val account = task.getResult(ApiException::class.java)
      // A missing account is reported as a cancel rather than an error.
      if (account == null) {
        emitter.onSuccess(GoogleSignInResult.cancelled())
      } else {
        emitter.onSuccess(GoogleSignInResult.succeeded(account))
      }
    } catch (e: ApiException) {
      // A user-cancelled sign-in becomes a cancelled result, not an error, so callers can tell the
      // two apart.
      if (GoogleSignInStatusCodes.SIGN_IN_CANCELLED == e.statusCode) {
        emitter.onSuccess(GoogleSignInResult.cancelled())
      } else {
        GoogleSignInStatusCodes.getStatusCodeString(
            e.statusCode
        ).also { codeMessage ->
          Axe.logMessage(
              "GSIAC::hSIR-ApiException",
              "statusCodeStr=$codeMessage; code=${e.statusCode}; message=${e.message}; "
          )
        }
        // Other API errors are logged with their status code and text, then emitted as a success
        // value carrying a FAILED result, so the Single itself does not error here.
        emitter.onSuccess(GoogleSignInResult.failed(e))
      }
    }
  }
}
