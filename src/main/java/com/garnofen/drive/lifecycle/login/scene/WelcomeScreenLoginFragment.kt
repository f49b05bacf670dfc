/*
 * Runs the welcome login scene, which offers two ways to sign in: Google or an email address. A
 * debounced tap on the Google button starts the client's sign-in Single and moves its result to
 * the main scheduler. The result is then handled by its type: success submits the account's id
 * token to the Google auth flow, cancellation logs an event and shows a toast, and failure logs an
 * error payload and shows a toast. The email button pushes an EnterEmailAddress request into the
 * shared login context. Both click subscriptions are bound to the view lifecycle owner, so
 * initViews needs the root view to exist.
 */
package com.garnofen.drive.lifecycle.login.scene

import android.widget.Toast
import app.core.EventTracker
import app.core.GoogleAccount
import app.core.WelcomeScreenBinding
import com.badoo.reaktive.single.subscribe as subscribeSafe
import com.badoo.reaktive.single.observeOn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.garnofen.drive.R
import com.garnofen.drive.lifecycle.login.LoginSceneRequest
import com.garnofen.drive.lifecycle.login.auth.GoogleSignInAuthClient
import com.garnofen.drive.lifecycle.login.auth.GoogleSignInResult
import com.garnofen.drive.lifecycle.login.auth.GoogleSignInResultType
import com.garnofen.drive.mpp.util.log.Axe
import com.garnofen.drive.util.rx.LifecycleSubscriber
import com.pelmerix.powdroid.ui.rx.onDebounceClick

class WelcomeScreenLoginFragment : LoginSceneBase() {

    override val layoutId: Int = R.layout.login_scene_welcome_screen

    /**
     * A getter, so the client is read from the component on each access rather than stored.
     */
    private val authClient: GoogleSignInAuthClient
            get() = component.googleOauth.googleAuthClient

    override fun initViews() {
        // getRootView()!! throws if the view has not been inflated yet.
        val binding = WelcomeScreenBinding.bind(getRootView()!!)

        val lifecycleSubscriber = LifecycleSubscriber.create(viewLifecycleOwner, WelcomeScreenLoginFragment::class.java)
        lifecycleSubscriber.bindDisposable(
                binding.googleButton.onDebounceClick {
                    // Only onSuccess is supplied, so cancelled and failed sign-ins must come
                    // through the result's type, not through the Single's error path.
                    authClient.signInWithGoogle()
                            .observeOn(getSchedulerProvider().main())
                            .subscribeSafe(onSuccess = ::handleGoogleSignInResult)
                }
        )
        lifecycleSubscriber.bindDisposable(
                binding.emailButton.onDebounceClick {
                    loginContext.requestSubject.onNext(LoginSceneRequest.EnterEmailAddress)
                }
        )
    }

    private fun reportSignInDenied() {
        EventTracker.INSTANCE.logAuto("googleAuth_signInDenied", null)
        // If the fragment is detached, activity is null and the toast is skipped, but the event is
        // still logged; inside apply, this is the activity, used as the Toast context.
        activity?.apply {
            runOnUiThread {
                Toast.makeText(
                        this,
                        R.string.google_auth_approval_denied,
                        Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun reportSignInError(throwable: Throwable, apiError: ApiException?) {
        var payload = Axe.errorPayload(throwable)
        // The API status and status code are added only when the failure carried an ApiException.
        if (apiError != null) {
            payload = payload.withEntry("errorStatus", apiError.status)
                    .withEntry("errorStatusCode", apiError.statusCode)
        }
        EventTracker.INSTANCE.logAuto("googleAuth_signInError", payload)
        Axe.logError("googleAuth_signInError", throwable)
        activity?.apply {
            runOnUiThread {
                Toast.makeText(
                        this,
                        R.string.google_auth_approval_error,
                        Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun handleGoogleSignInResult(result: GoogleSignInResult) {
        // Any result type other than the three handled falls into else and does nothing.
        when (result.type) {
            GoogleSignInResultType.SUCCESS -> {
                // A SUCCESS result must carry an account, or !! throws here.
                handleSignedInAccount(result.account!!)
            }
            GoogleSignInResultType.CANCELLED -> {
                reportSignInDenied()
            }
            GoogleSignInResultType.FAILED -> {
                // A FAILED result must carry an error; apiError may be null.
                reportSignInError(result.error!!, result.apiError)
            }
            else -> {
                // no op
            }
        }
    }

    private fun handleSignedInAccount(googleSignInAccount: GoogleSignInAccount) {
        // Because of orEmpty, the account is submitted even when it has no id token.
        val loginMethod = GoogleAccount(googleSignInAccount.idToken.orEmpty())
        component.googleAuthFlowPath.submitGoogleAccount(loginMethod)
    }
}
