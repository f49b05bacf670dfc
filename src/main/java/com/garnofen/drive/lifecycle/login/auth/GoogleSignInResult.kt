/*
 * Holds the outcome of one Google sign-in attempt, created only through the three factory methods,
 * each of which pairs its type with the field that type needs.
 */
package com.garnofen.drive.lifecycle.login.auth

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException

class GoogleSignInResult private constructor(
    val type: GoogleSignInResultType,
    val account: GoogleSignInAccount?,
    val error: Throwable?
) {
  /**
   * Non-null only when the stored error is an ApiException; always null for succeeded and
   * cancelled results.
   */
  val apiError: ApiException? = error as? ApiException

  /**
   * Guards the pairing: SUCCESS needs an account and FAILED an error; CANCELLED carries neither
   * and is not checked.
   */
  init {
    if (type == GoogleSignInResultType.SUCCESS && account == null) {
      throw IllegalArgumentException("GoogleSignInResult-SUCCESS-nullAccount")
    }
    if (type == GoogleSignInResultType.FAILED && error == null) {
      throw IllegalArgumentException("GoogleSignInResult-FAILED-nullError")
    }
  }

  companion object Factory {
    fun cancelled(): GoogleSignInResult {
      return GoogleSignInResult(GoogleSignInResultType.CANCELLED, null, null)
    }

    fun failed(error: Exception): GoogleSignInResult {
      return GoogleSignInResult(GoogleSignInResultType.FAILED, null, error)
    }

    fun succeeded(account: GoogleSignInAccount): GoogleSignInResult {
      return GoogleSignInResult(GoogleSignInResultType.SUCCESS, account, null)
    }
  }
}
