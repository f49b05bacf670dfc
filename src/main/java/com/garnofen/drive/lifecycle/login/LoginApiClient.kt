/*
 * Sends login and username-availability requests through Retrofit and turns each reply into a
 * result object passed to a caller-supplied function. submitEmailAndPassword builds a
 * LoginRequestJson with LoginRequestConverter and hands it to postLogin, while submitUsername
 * records the email and hands a UsernameStatusRequestJson to checkUsername. Both post methods wrap
 * the request in DataJson, attach a callback object that holds the caller's function, enqueue the
 * call and return it. LoginResult and UsernameStatusResult carry either success data or an error
 * type, HTTP code and error body back to the caller.
 */
package com.garnofen.drive.lifecycle.login

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.garnofen.drive.api.endpoint.login.LoginRequestConverter
import com.garnofen.drive.api.endpoint.login.LoginRetrofitApi
import com.garnofen.drive.api.endpoint.login.UsernameStatusApi
import com.garnofen.drive.lifecycle.main.MainServiceInjector
import com.garnofen.drive.mpp.api.call.ApiErrorType
import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.api.model.LoginRequestJson
import com.garnofen.drive.mpp.api.model.LoginResponseJson
import com.garnofen.drive.mpp.api.model.error.ApiErrorJson
import com.garnofen.drive.mpp.api.model.error.ErrorResponseJson
import com.garnofen.drive.mpp.api.model.login.UsernameStatusRequestJson
import com.garnofen.drive.mpp.api.model.login.UsernameStatusResponseJson
import com.garnofen.drive.mpp.scaffold.error.AppUpdateRequiredException
import com.garnofen.drive.mpp.util.log.Axe
import app.core.Analytics
import app.core.ApiConfig
import app.core.AndroidDevice
import app.core.ErrorClassifier
import app.core.EventTracker
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginApiClient(
    private val loginApi: LoginRetrofitApi,
    private val usernameStatusApi: UsernameStatusApi,
    configProvider: ApiConfig,
    private val gson: Gson,
    onCountryCodeAvailable: () -> AndroidDevice
) {

    /**
     * Built once from the constructor's config and device provider; submitEmailAndPassword is the
     * only place it is used.
     */
    private val requestConverter = LoginRequestConverter(configProvider, onCountryCodeAvailable)

    // Username last submitted; reported along with username check errors.
    private var email: String? = null

    /**
     * Returns the enqueued call so a caller can cancel it; the outcome arrives later through
     * onResult, never as the return value.
     */
    fun postLogin(
        loginRequest: LoginRequestJson,
        onResult: (LoginResult) -> Unit
    ): Call<DataJson<LoginResponseJson>> {
        val call = loginApi.run {
            postLoginData(DataJson(loginRequest))
        }
        // The caller's function is attached before enqueue so it is in place before any reply can
        // arrive; a LoginCallback whose function is still null drops every response.
        val callback = LoginCallback(loginRequest).apply {
            setCallback(onResult)
        }
        call.enqueue(callback)
        return call
    }

    /**
     * Turns one login call's Retrofit reply into a LoginResult for the function set through
     * setCallback.
     */
    inner class LoginCallback(private val request: LoginRequestJson) : Callback<DataJson<LoginResponseJson>> {

        private var callback: ((LoginResult) -> Unit)? = null

        fun setCallback(callback: (LoginResult) -> Unit) {
            this.callback = callback
        }

        override fun onFailure(call: Call<DataJson<LoginResponseJson>>, t: Throwable) {
            throw NotImplementedError("Permanently Deprecated: " + "LogDaUp-onFail")
        }

        override fun onResponse(
            call: Call<DataJson<LoginResponseJson>>,
            response: Response<DataJson<LoginResponseJson>>
        ) {
            // With no function set, the response is ignored entirely, including any error body.
            callback?.let { callback ->
                if (response.isSuccessful) {
                    // A 2xx reply whose body or data is null still reaches LoginResult.success,
                    // whose init then throws IllegalArgumentException because a success requires
                    // data.
                    val data = response
                        .body()
                        ?.data
                    // An AppUpdateRequiredException raised while building the result or inside the
                    // caller's function goes to MainServiceInjector instead, and the caller
                    // receives nothing for this reply.
                    try {
                        callback(LoginResult.success(data))
                    }
                    catch (e: AppUpdateRequiredException) {
                        MainServiceInjector.instance.onAppUpdateRequired(e)
                    }
                }
                else {
                    // A non-success response is expected to carry an error body; a missing one
                    // is reported as an empty body.
                    val errorBody = response.errorBody()?.string() ?: ""
                    // The error body is parsed as an ErrorResponseJson; a body of another shape or
                    // an empty body leaves errorObj null and the error unset.
                    val errorObj = try {
                        gson.fromJson(errorBody, ErrorResponseJson::class.java)
                    }
                    catch (e: JsonParseException) {
                        null
                    }
                    // Example: a 401 reply whose body parses as ErrorResponseJson yields success
                    // false, errorType BAD_RESPONSE_CODE, the parsed error, httpCode 401 and the
                    // raw body text.
                    callback(
                        LoginResult.failure(ApiErrorType.BAD_RESPONSE_CODE,
                            errorObj?.error,
                            response.code(),
                            errorBody))
                }
            }
        }
    }

    /**
     * Immutable outcome of one login call; init requires data on success and an error type on
     * failure, throwing IllegalArgumentException otherwise.
     */
    data class LoginResult(
        val success: Boolean,
        val data: LoginResponseJson? = null,
        val error: ApiErrorJson? = null,
        val errorType: ApiErrorType? = null,
        val httpCode: Int? = null,
        val errorBody: String? = null) {

        init {
            if (success) {
                requireNotNull(data) {
                    "LDULACE-iss-req"
                }
            }
            else {
                requireNotNull(errorType) {
                    "LDULACE-erty-req"
                }
            }
        }

        companion object {

            /**
             * Accepts nullable data only to pass it on; the constructor rejects null.
             */
            fun success(data: LoginResponseJson?): LoginResult {
                return LoginResult(
                    success = true,
                    data = data)
            }

            /**
             * The type is the only argument init checks; error and httpCode may be null.
             */
            fun failure(
                type: ApiErrorType,
                error: ApiErrorJson?,
                httpCode: Int?,
                errorBody: String): LoginResult {
                return LoginResult(
                    success = false,
                    error = error,
                    errorType = type,
                    httpCode = httpCode,
                    errorBody = errorBody)
            }
        }

        /**
         * Returns a fixed string, so no field, including data or the error body, shows up when a
         * result is printed or logged.
         */
        override fun toString(): String {
            return "LOAPICE"
        }
    }

    /**
     * Same wiring as postLogin: the function is set before enqueue, and the enqueued call is
     * returned so it can be cancelled.
     */
    fun checkUsername(
        usernameStatusRequest: UsernameStatusRequestJson,
        onResult: (UsernameStatusResult) -> Unit
    ): Call<DataJson<UsernameStatusResponseJson>> {
        val call = usernameStatusApi.run {
            postUsername(DataJson(usernameStatusRequest))
        }
        val callback = UsernameStatusCallback(usernameStatusRequest).apply {
            setCallback(onResult)
        }
        call.enqueue(callback)
        return call
    }

    inner class UsernameStatusCallback(
        private val request: UsernameStatusRequestJson
    ) : Callback<DataJson<UsernameStatusResponseJson>> {

        private var callback: ((UsernameStatusResult) -> Unit)? = null

        fun setCallback(callback: (UsernameStatusResult) -> Unit) {
            this.callback = callback
        }

        override fun onFailure(
            call: Call<DataJson<UsernameStatusResponseJson>>,
            t: Throwable
        ) {
            // The throwable is classified once and that type is reused for the event, the debug
            // log and the result, so all three report the same code.
            val errorType = ErrorClassifier.classify(t)
            // The email comes from the last submitUsername call; a direct checkUsername call
            // reports whatever value was stored before, or null.
            EventTracker.INSTANCE.logUser("login_usernameCheck_error",
                Analytics.
                    fromPairs(Pair("email", email),
                      Pair("type", errorType.code),
                      Pair("exceptionMessage", t.message),
                      Pair("exception", Axe.stackTraceOf(t))))

            Axe.logger.d("LODAUP-API_ERROR; message=${t.message}; " + "errorType=${errorType}; ")
            callback?.run {
                invoke(
                    UsernameStatusResult(isSuccess = false,
                        errorType = errorType))
            }
        }

        override fun onResponse(
            call: Call<DataJson<UsernameStatusResponseJson>>,
            response: Response<DataJson<UsernameStatusResponseJson>>
        ) {
            // Any 2xx reply counts as success even when body or data is null, since
            // UsernameStatusResult checks none of its fields.
            callback?.let { callback ->
                if (response.isSuccessful) {
                    callback(
                        UsernameStatusResult(isSuccess = true,
                            data = response
                                .body()
                                ?.data))
                }
                else {
                    // Non-2xx replies are tracked with their HTTP code, but the caller gets only
                    // BAD_RESPONSE_CODE, with no code or body.
                    EventTracker.INSTANCE.logUser("login_usernameCheck_error",
                        Analytics.
                            fromPairs(Pair("email", email),
                              Pair("type", "BAD_RESPONSE_CODE"),
                              Pair("httpResponseCode", response.code()),
                              Pair("responseBody", response.body()
                                  ?.toString())))

                    callback(
                        UsernameStatusResult(isSuccess = false,
                            errorType = ApiErrorType.BAD_RESPONSE_CODE))
                }
            }

        }

    }

    /**
     * Outcome of one username check, with no field validated. The callbacks here set data on
     * success or errorType on failure and never set error. toString shows only isSuccess.
     */
    data class UsernameStatusResult(
        val isSuccess: Boolean,
        val data: UsernameStatusResponseJson? = null,
        val error: ApiErrorJson? = null,
        val errorType: ApiErrorType? = null
    ) {

        override fun toString(): String {
            return "USSTAPCAEV(is=$isSuccess)"
        }
    }

    fun submitUsername(
        email: String,
        onComplete: (UsernameStatusResult) -> Unit
    ) {
        // Stored before the request so both callbacks can add it to their tracking events; each
        // call overwrites the previous value.
        this.email = email

        // The returned call is discarded, so the caller cannot cancel this request.
        checkUsername(
            usernameStatusRequest = UsernameStatusRequestJson(email),
            onResult = onComplete
        )
    }

    fun submitEmailAndPassword(
        email: String,
        password: String,
        onResult: (LoginResult) -> Unit
    ) {
        // The converter builds the request from the email and password plus the config and device
        // given to the constructor; the enqueued call is not returned.
        requestConverter.convertToSubmitEmailAndPasswordRequest(
                email,
                password
        )
            .let { request ->
                postLogin(
                    loginRequest = request,
                    onResult = onResult)
            }
    }
}
