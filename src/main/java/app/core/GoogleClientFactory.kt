/*
 * Builds a new Google sign-in client bound to the given activity on each call. requestEmail adds
 * the e-mail scope on top of the default profile sign-in. The activity passed in is kept for as
 * long as the factory lives.
 */
package app.core

import android.app.Activity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

/**
 * Play services' Google sign-in client for the activity: the default sign-in, with the e-mail.
 */
class GoogleClientFactory(private val activity: Activity) {
    fun create(): GoogleSignInClient = GoogleSignIn.getClient(
        activity,
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
    )
}
