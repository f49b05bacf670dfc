/*
 * Runs two sign-in requests for an existing email as Rx Singles: an email status check and an
 * email-and-password login. Both go through one LoginApiClient. For the status check, a
 * LoginAttempt holds the emitter and receives the client's callback. It stores the response and
 * maps it to an EmailStatusResult or an error. For the login, LoginResponseProcessor handles the
 * client's result and hands it straight to the emitter's onSuccess.
 */
package com.garnofen.drive.lifecycle.login

import app.core.AndroidDevice
import app.core.AuthStore
import app.core.EmailStatusResult
import app.core.LoginErrorReporter
import app.core.LoginResponseProcessor
import com.garnofen.drive.api.GarnoFenApi
import com.garnofen.drive.api.endpoint.login.LoginRetrofitApi
import com.garnofen.drive.api.endpoint.login.UsernameStatusApi
import com.garnofen.drive.mpp.api.call.ApiErrorType
import com.garnofen.drive.mpp.api.error.UnsupportedApiOperationException
import com.garnofen.drive.mpp.api.model.login.UsernameStatusResponseJson
import com.garnofen.drive.mpp.flow.login.api.AuthType
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.util.concurrent.atomic.AtomicReference

class ExistingAccountLoginExecutor(
    usernameStatusApi: UsernameStatusApi,
    loginServiceApi: LoginRetrofitApi,
    private val authStore: AuthStore,
    private val sessionProvider: () -> AndroidDevice,
    private val errorReporter: LoginErrorReporter
) {

    /**
     * One client is shared by every request from this executor; its config and gson come from the
     * GarnoFenApi singleton, and the device provider is passed as onCountryCodeAvailable.
     */
    private val loginDataUploader = LoginApiClient(
        loginApi = loginServiceApi,
        usernameStatusApi = usernameStatusApi,
        configProvider = GarnoFenApi.instance.config,
        gson = GarnoFenApi.instance.gson,
        onCountryCodeAvailable = sessionProvider
    )

    fun checkEmailStatus(email: String): Single<Any> {
        // Deferred by Single.create, so each subscription starts a new check with a fresh
        // LoginAttempt.
        return Single.create {
            submitEmailStatusRequest(
                email = email,
                callback = it
            )
        }
    }

    fun login(
        email: String,
        password: String
    ): Single<Any> {
        return Single.create {
            submitLoginRequest(
                email = email,
                password = password,
                callback = it
            )
        }
    }

    private fun submitEmailStatusRequest(
        email: String,
        callback: SingleEmitter<Any>
    ) {
        // run makes the new attempt the receiver, so the bound reference
        // ::handleSubmitUsernameResponse sends the reply to this attempt and its emitter.
        LoginAttempt(email, callback).run {
            loginDataUploader.submitUsername(
                email = email,
                onComplete = ::handleSubmitUsernameResponse
            )
        }
    }

    inner class LoginAttempt(
        private val username: String,
        callback: SingleEmitter<Any>
    ) {
        private val callback = AtomicReference(callback)

        fun deliverResult(result: EmailStatusResult) {
            // A null or disposed emitter gets no result and the reference is cleared, so any later
            // delivery is dropped too.
            callback.get()?.takeIf { it.isDisposed == false }?.apply {
                onSuccess(result)
            } ?: run {
                callback.set(null)
            }
        }

        fun deliverAuthType(authType: String) {
            // Only the two known auth types map to AuthType. Any other value is passed to the
            // emitter as an error, ending the check without a result.
            val type = when (authType) {
                "EMAIL_PASSWORD" -> AuthType.EMAIL_PASSWORD
                "GOOGLE" -> AuthType.GOOGLE
                else -> {
                    // getAndSet(null) takes the emitter once, so the error is sent at most once
                    // and a later deliverResult finds nothing; tryOnError does not forward the
                    // error elsewhere when the emitter is already disposed.
                    callback.getAndSet(null)?.tryOnError(
                        UnsupportedApiOperationException(
                            "Login unavailable for this account. Please " +
                                "contact support. code=AUTYACU",
                            "AUTYACU"
                        )
                    )
                    return
                }
            }

            // Example: authType "GOOGLE" gives isRegistered true, hasPassword true and
            // AuthType.GOOGLE; "EMAIL_PASSWORD" differs only in its auth type.
            deliverResult(
                EmailStatusResult(
                    email = username,
                    isRegistered = true,
                    hasPassword = true,
                    authType = type,
                    error = null
                )
            )
        }

        fun deliverNoPassword() {
            // Reached when the status reply says the user is not existing; the result still marks
            // the email as registered, with hasPassword false and no auth type.
            deliverResult(
                EmailStatusResult(
                    email = username,
                    isRegistered = true,
                    hasPassword = false,
                    authType = null,
                    error = null
                )
            )
        }

        fun deliverError(error: ApiErrorType?) {
            // A failed request yields isRegistered false, with hasPassword and authType null and
            // the error type passed through unchanged, which may itself be null.
            deliverResult(
                EmailStatusResult(
                    email = username,
                    isRegistered = false,
                    hasPassword = null,
                    authType = null,
                    error = error
                )
            )
        }

        fun handleSubmitUsernameResponse(response: LoginApiClient.UsernameStatusResult) {
            // The response is stored before branching because handleUsernameStatus reads it back
            // from this field.
            emailStatus = response
            if (response.isSuccess) {
                handleUsernameStatus()
            } else {
                deliverError(response.errorType)
            }
        }

        fun handleUsernameStatus() {
            // On success the response must carry data, and requireAuthType is read only for
            // existing users.
            usernameStatus = emailStatus!!.data!!
            if (usernameStatus!!.isExistingUser) {
                deliverAuthType(usernameStatus!!.requireAuthType)
            } else {
                deliverNoPassword()
            }
        }

        private var emailStatus: LoginApiClient.UsernameStatusResult? = null
            get() = field
            set(value) {
                field = value
            }

        private var usernameStatus: UsernameStatusResponseJson? = null
            get() = field
            set(value) {
                field = value
            }
    }

    private fun submitLoginRequest(
        email: String,
        password: String,
        callback: SingleEmitter<Any>
    ) {
        // Unlike the status check, the emitter's onSuccess is handed to the processor directly,
        // with no wrapper or disposal check in this class.
        val responseDelivery = LoginResponseProcessor(
            authStore = authStore,
            username = email,
            callback = callback::onSuccess,
            errorReporter = errorReporter
        )

        loginDataUploader.submitEmailAndPassword(
            email = email,
            password = password,
            onResult = responseDelivery::handleApiResponse
        )
    }
}
