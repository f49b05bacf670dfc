/*
 * Exchanges a Google account token for a login outcome and exposes it as a Reaktive Single. Each
 * subscription to submitGoogleAuthToken creates a GoogleAuthApiRequestTask. The task first looks
 * up a country code, then builds the request body from that code and the token, and enqueues the
 * call with itself as the Retrofit callback. A successful body is mapped by its type to
 * ExistingUser, PasswordRequired or NewUser, and the session is stored where one is required. API
 * errors and transport failures are reported to the listener and end the Single with an error.
 */
package com.garnofen.drive.lifecycle.login.auth

import com.garnofen.drive.api.endpoint.login.GoogleAuthApi
import com.garnofen.drive.mpp.api.error.UnsupportedApiOperationException
import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.api.model.body.GoogleAuthResponseBody
import com.garnofen.drive.mpp.api.model.error.ErrorResponseJson
import com.garnofen.drive.mpp.entity.profile.updater.country.CountryCodeEvent
import com.garnofen.drive.mpp.entity.profile.updater.country.CountryCodeFinder
import com.garnofen.drive.mpp.util.log.Axe
import app.core.ApiClient
import core.ApiRequestTask
import app.core.Analytics as AnalyticsEvent
import core.AuthResult
import com.garnofen.drive.lifecycle.login.auth.LoginFlowEvent as Event
import app.core.EventTracker
import app.core.GoogleAccount as GoogleAuthToken
import com.garnofen.drive.lifecycle.login.auth.LoginFlowEventListener as ResultListener
import app.core.SessionMapper
import app.core.SessionStore
import com.badoo.reaktive.single.Single as SingleSource
import com.badoo.reaktive.single.SingleEmitter as SingleEmitter2
import core.TokenTypes
import com.badoo.reaktive.single.single
import com.badoo.reaktive.single.subscribe as subscribeSafely
import retrofit2.Call
import retrofit2.Response

public class GoogleAuthApiExecutor(
        private val scheduler: ApiClient,
        private val listener: ResultListener,
        private val authApi: GoogleAuthApi,
        private val sessionMapper: SessionMapper,
        private val countryCodeFinder: CountryCodeFinder,
        private val sessionStore: SessionStore) {
    /**
     * The Single is cold: nothing is sent until someone subscribes, and each subscriber triggers
     * its own country-code lookup and request.
     */
    public fun submitGoogleAuthToken(googleAuthToken: GoogleAuthToken): SingleSource<AuthResult> {
        return single<AuthResult> { observer ->
            GoogleAuthApiRequestTask(observer, googleAuthToken).execute()
        }
    }

    /**
     * Each task serves one emitter, which its handlers end with either onSuccess or onError.
     */
    inner class GoogleAuthApiRequestTask(private val observer: SingleEmitter2<AuthResult>, private val token: GoogleAuthToken) : ApiRequestTask<GoogleAuthResponseBody>(scheduler) {
        override fun onSuccess(body: GoogleAuthResponseBody) {
            val result = toAuthResult(body)
            // Null means the body's type was not one of the three handled kinds, so the Single
            // fails with UnsupportedApiOperationException instead of emitting a result.
            if (result == null) {
                observer.onError(UnsupportedApiOperationException("GAAE-hSR-invalidResultType",
                        "Invalid result type"))
            } else {
                observer.onSuccess(result)
            }
        }

        /**
         * API errors are tracked and sent to the listener as a GoogleAuthError event; the observer
         * then receives an error.
         */
        override fun onApiError(response: Response<*>, errorResponse: ErrorResponseJson) {
            EventTracker.INSTANCE.logUser("GoogleOauth-submit-errorResponse",
                    AnalyticsEvent.fromPairs(
                            Pair("httpStatusCode", response.code()),
                            Pair("errorFlag", errorResponse.error?.errorFlag),
                            Pair("errorCode", errorResponse.error?.internalCode),
                            Pair("message", errorResponse.error?.message)
                    )
            )
            listener.onEvent(Event.GoogleAuthError())
            observer.onError(IllegalStateException("GAAE-oAE-errorResponse; httpStatusCode=${response.code()}"))
        }

        /**
         * A request that never reached the service is shown to the listener like an API error.
         */
        override fun onFailure(call: Call<DataJson<GoogleAuthResponseBody>>, t: Throwable) {
            // Base-class handling runs first, followed by the listener event and then the Single's
            // error, in that order.
            super.onFailure(call, t)
            listener.onEvent(Event.GoogleAuthError())
            observer.onError(t)
        }

        public fun toAuthResult(body: GoogleAuthResponseBody): AuthResult? {
            // Example: a body of type NEW_USER_CREATED with a session yields NewUser wrapping the
            // stored session, while an unknown type is logged with its value and falls through to
            // null.
            when (body.type) {
                TokenTypes.EXISTING_USER_LOGGED_IN -> {
                    return toExistingUserResult(body)
                }
                TokenTypes.EXISTING_USER_PASSWORD_REQUIRED -> {
                    return toPasswordRequiredResult(body)
                }
                TokenTypes.NEW_USER_CREATED -> {
                    return toNewUserResult(body)
                }
                else -> {
                    Axe.logMessage("GAAE-GARB-type-Unknown", "type=${body.type}; ")
                }
            }
            return null
        }

        public fun toExistingUserResult(body: GoogleAuthResponseBody): AuthResult {
            // A logged-in user needs a session; a null session makes requireNotNull throw
            // IllegalArgumentException before anything is stored.
            requireNotNull(body.session) { "GAAE-cEULIR-session-NULL" }
            return AuthResult.ExistingUser(
                    sessionStore.store(body.session!!))
        }

        /**
         * The body is not read and no session is stored for this outcome.
         */
        public fun toPasswordRequiredResult(body: GoogleAuthResponseBody): AuthResult {
            return AuthResult.PasswordRequired()
        }

        public fun toNewUserResult(body: GoogleAuthResponseBody): AuthResult {
            // Same rule as the existing-user case: the session must be non-null, and the result
            // wraps whatever the store returns for it.
            requireNotNull(body.session) { "GAAE-cNULR-session-NULL" }
            return AuthResult.NewUser(
                    sessionStore.store(body.session!!))
        }

        public fun execute() {
            // A failed country-code lookup ends the Single with that error directly, with no
            // request sent and no listener event.
            countryCodeFinder.findCountryCode().subscribeSafely(
                    onError = observer::onError,
                    onSuccess = this::onCountryCodeAvailable)
        }

        fun onCountryCodeAvailable(countryCodeEvent: CountryCodeEvent) {
            // The request body combines the country code just found with the token this task was
            // created with.
            val sessionMetaData = sessionMapper.toRequestBody(countryCodeEvent.countryCode, token)
            // The task itself is the Retrofit callback, so the reply comes back through this same
            // task's handlers.
            authApi.postLoginData(DataJson(sessionMetaData)).enqueue(this)
        }

    }

}
