/*
 * Registers a new account and reports the outcome as an Rx Single. Subscribing to signUp builds
 * the request body from SignUpDetails and enqueues an asynchronous Retrofit call.
 * AccountCreationApiTask receives the reply and turns each outcome (processed login response, HTTP
 * error or transport failure) into a LoginApiResult passed to the emitter's onSuccess, so this
 * class never signals onError.
 */
package com.garnofen.drive.lifecycle.login

import app.core.AuthStore
import app.core.ErrorClassifier
import app.core.LoginApiResult
import app.core.LoginErrorReporter
import app.core.LoginResponseProcessor
import app.core.SignUpDetails
import com.garnofen.drive.api.endpoint.signup.AccountRegistrationApi
import com.garnofen.drive.mpp.api.model.CreateUserProfileJson
import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.api.model.body.CreateAccountRequestJson
import com.garnofen.drive.mpp.api.model.body.CreateAccountResponseJson
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.util.concurrent.atomic.AtomicReference
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AccountCreationExecutor(
    private val registrationApi: AccountRegistrationApi,
    private val authStore: AuthStore,
    private val errorReporter: LoginErrorReporter
) {

    fun signUp(params: SignUpDetails): Single<Any> {
        // Single.create defers the work, so each subscription sends its own request and nothing is
        // sent without a subscriber.
        return Single.create {
            postSignUp(params, it)
        }
    }

    private fun postSignUp(params: SignUpDetails, callback: SingleEmitter<Any>) {
        val call = registrationApi.postSignUpRequest(
            DataJson(createAccountBody(params))
        )
        call.enqueue(AccountCreationApiTask(params.email, callback))
    }

    private fun createAccountBody(params: SignUpDetails): CreateAccountRequestJson {
        return CreateAccountRequestJson(
            createUserProfile(params)
        )
    }

    /**
     * The fields are positional: the second and last slots are sent as null, and the password is
     * sent as its toString() form.
     */
    private fun createUserProfile(params: SignUpDetails): CreateUserProfileJson {
        return CreateUserProfileJson(
            params.fullName,
            null,
            params.email,
            params.password.toString(),
            params.companyName,
            null
        )
    }

    /**
     * An inner class so it can reach the executor's authStore and errorReporter; each instance
     * serves one call and holds that call's emitter.
     */
    inner class AccountCreationApiTask(
        private val email: String,
        callback: SingleEmitter<Any>
    ) : Callback<DataJson<CreateAccountResponseJson>> {

        /**
         * The processor reports back through handleLoginResult, which routes its result into the
         * same delivery path as the error branches.
         */
        private val loginResponseProcessor = LoginResponseProcessor(
            authStore,
            email,
            ::handleLoginResult,
            errorReporter
        )

        private val callback = AtomicReference(callback)

        override fun onResponse(
            call: Call<DataJson<CreateAccountResponseJson>>,
            response: Response<DataJson<CreateAccountResponseJson>>
        ) {
            if (response.isSuccessful) {
                // A 2xx reply must carry a body with data, since the account is read through a
                // non-null assertion.
                val body = response.body()?.data
                loginResponseProcessor.handleLoginResponse(
                    loginResponse = body!!.account
                )
            } else {
                // An HTTP error is emitted through onSuccess as a LoginApiResult, not as an error,
                // so subscribers must inspect the result. A missing error body is sent as "{}".
                deliverResult(
                    LoginApiResult.fromHttpError(
                        username = email,
                        reason = "UNKNOWN",
                        responseCode = response.code(),
                        message = response.errorBody()?.string() ?: "{}"
                    )
                )
            }
        }

        override fun onFailure(call: Call<DataJson<CreateAccountResponseJson>>, t: Throwable) {
            // A failure here has no HTTP response, so only the email and the classified reason are
            // set and the remaining three fields are passed as null.
            val errorReason = ErrorClassifier.classify(t)
            deliverResult(LoginApiResult.fromError(email, errorReason, null, null, null))
        }

        private fun handleLoginResult(result: LoginApiResult) {
            deliverResult(result)
        }

        private fun deliverResult(result: LoginApiResult) {
            // The emitter is used when one is held; the fallback only writes null back, and RxJava
            // ignores onSuccess on a Single that is already disposed.
            callback.get()?.apply {
                onSuccess(result)
            } ?: run {
                callback.set(null)
            }
        }
    }
}
