/*
 * Drives the sign-in and sign-up scenes: an entered e-mail is checked first, and the result sends
 * the driver to the password scene of an existing account, to the landing page when that account
 * uses Google sign-in, or to the new-password and then profile scenes of a new account. The
 * e-mail, the chosen new password, the account-exists flag and the last password length are kept
 * in the controller between these steps, so the steps must run in that order on one instance. Each
 * network call shows the loading state and subscribes through the casting helper at the end of the
 * file, and every success or error handler hides the loading state again before routing or showing
 * a message.
 */
package com.garnofen.drive.lifecycle.login

import com.garnofen.drive.R
import com.garnofen.drive.lifecycle.login.flow.LoginFlowPresenter
import com.garnofen.drive.lifecycle.login.scene.LoginFlowViewModel
import com.garnofen.drive.mpp.api.call.ApiErrorType
import com.garnofen.drive.mpp.flow.login.api.AuthType
import com.garnofen.drive.mpp.util.log.Axe
import com.pelmerix.powdroid.react.subscribeSingle
import app.core.Analytics
import app.core.CurrentViewHolder
import app.core.EmailStatusResult
import app.core.EventTracker
import app.core.LoginApiResult
import app.core.LoginFlowActions
import app.core.PasswordStrengthChecker
import app.core.RouteAction
import app.core.SignUpDetails as SignUpParams
import io.reactivex.Single

/**
 * The navigator switches scenes. The two executors return singles whose results are cast to the
 * type each handler expects.
 */
class LoginFlowController(
    private val viewModel: LoginFlowViewModel,
    private val presenter: LoginFlowPresenter,
    private val navigator: (LoginSceneRequest) -> Unit,
    private val existingAccountLoginExecutor: ExistingAccountLoginExecutor,
    private val accountCreationExecutor: AccountCreationExecutor
) : LoginFlowActions {
    /**
     * Set only by a successful e-mail status check. Later steps send it as the login or sign-up
     * e-mail.
     */
    var email: String? = null
        private set

    /** The e-mail the driver entered earlier in the flow (the forgot-password scene starts from it). */
    fun enteredEmail(): String? = email

    /**
     * Holds the new-account password between setNewPassword and the sign-up request.
     */
    private var password: String? = null
    /**
     * Null until a successful status check. It then records whether the e-mail belongs to an
     * existing account, and setNewPassword reads it.
     */
    private var accountExists: Boolean? = null
    /**
     * Kept only so that a later login failure can log the length without the password itself.
     */
    private var passwordLength: Int? = null
    /**
     * Shared by isPasswordValid and updatePasswordStrength, so both judge passwords by the same
     * scoring.
     */
    private val strengthChecker = PasswordStrengthChecker.moderateStrengthChecker()

    override fun onForgotPasswordClicked() {
        EventTracker.INSTANCE.logUser("forgotPassword_launch", null)
        navigator(LoginSceneRequest.ForgotPasswordStart)
    }

    override fun submitEmailAddress(emailAddress: CharSequence) {
        EventTracker.INSTANCE.logUser("login_submitEmail", null)
        showLoading()
        // A thrown or failed single goes to handleEmailStatusError. A returned result, successful
        // or not, goes to handleEmailStatusResponse.
        subscribeSingle(
            existingAccountLoginExecutor.checkEmailStatus(emailAddress.toString()),
            this::handleEmailStatusResponse,
            this::handleEmailStatusError
        )
    }

    override fun submitExistingAccountPassword(passwordText: String) {
        // Only the length is stored. The password text goes straight into the login call.
        passwordLength = passwordText.length
        EventTracker.INSTANCE.logUser(
            "login_existingAccount_submitPassword",
            Analytics.fromPairs("pl" to passwordText.length)
        )
        showLoading()
        subscribeSingle(
            existingAccountLoginExecutor.login(email.orEmpty(), passwordText),
            this::handleLoginResult,
            this::handleLoginApiError
        )
    }

    override fun setNewPassword(password: String) {
        EventTracker.INSTANCE.logUser("createAccount_setPassword", null)
        // A null flag, where no status check has succeeded yet, passes this guard just as false
        // does.
        if (accountExists == true) {
            throw LoginFlowException("Cannot create password for existing account")
        }
        this.password = password
        navigator(LoginSceneRequest.NewAccountProfile)
    }

    override fun submitCreateAccountProfile(lastName: String, firstName: String) {
        EventTracker.INSTANCE.logUser("createAccount_submitProfile", null)
        showLoading()
        val params = SignUpParams(
            email = email.orEmpty(),
            password = password.orEmpty(),
            fullName = lastName,
            companyName = firstName
        )
        subscribeSingle(
            accountCreationExecutor.signUp(params),
            this::handleLoginResult,
            this::handleCreateAccountApiError
        )
    }

    /**
     * Valid means a score of at least 1 from the moderate checker, with no separate length rule
     * here.
     */
    fun isPasswordValid(password: CharSequence): Boolean {
        return strengthChecker.check(password).score() >= 1
    }

    fun updatePasswordStrength(s: CharSequence) {
        // Under eight characters the meter is cleared without scoring: "abc12" resets it, while
        // "abcdefgh" is scored and shown.
        if (s.length < 8) {
            viewModel.resetPasswordStrength()
            return
        }
        val strength = strengthChecker.check(s)
        viewModel.updatePassword(strength)
    }

    private fun showLoading() {
        viewModel.loading.setLoading(true)
    }

    fun hideLoading() {
        viewModel.loading.setLoading(false)
    }

    private fun showInternetError() {
        showMessage(R.string.error_internet_unavailable)
    }

    private fun showUnexpectedError() {
        showMessage(R.string.login_error_unexpected_please_try_again)
    }

    private fun showInvalidAuthTypeError() {
        // The flow returns to the landing page first, and the toast then explains why.
        navigator(LoginSceneRequest.LandingPage)
        showMessage(R.string.invalid_auth_type_try_google)
    }

    fun showMessage(messageId: Int) {
        CurrentViewHolder.INSTANCE.postToast(messageId, -1)
    }

    private fun handleEmailStatusResponse(result: EmailStatusResult) {
        hideLoading()
        // An unsuccessful result is reported through its error type. Types other than the three
        // listed leave the driver on the e-mail scene with no message.
        if (result.isSuccess()) {
            email = result.email
            val accountExists = result.isExistingAccount
            this.accountExists = accountExists
            viewModel.accountExists.postValue(accountExists)
            // The password scene and its texts read the status from accountStatus.
            viewModel.accountStatus.emit(accountExists)
            // For an existing account the next scene depends on how it authenticates. For a new
            // account it is always the new-password scene.
            if (accountExists) {
                handleAuthType(result.getAuthType())
            } else {
                navigator(LoginSceneRequest.NewAccountPassword)
            }
        } else {
            when (result.getErrorType()) {
                ApiErrorType.NETWORK -> showInternetError()
                ApiErrorType.SERIALIZATION -> showUnexpectedError()
                ApiErrorType.BAD_RESPONSE_CODE -> showUnexpectedError()
                else -> {
                }
            }
        }
    }

    private fun handleAuthType(authType: AuthType?) {
        // Auth types other than e-mail/password and Google leave the current scene unchanged.
        when (authType) {
            AuthType.EMAIL_PASSWORD -> {
                navigator(LoginSceneRequest.LoginSubmitPassword)
            }
            AuthType.GOOGLE -> {
                // The message goes through the presenter before the landing page is opened.
                presenter.showErrorMessage(RouteAction.fromResource(R.string.auth_type_google_required))
                navigator(LoginSceneRequest.LandingPage)
            }
            else -> {
            }
        }
    }

    /**
     * Like the other error handlers, this one hides the loading indicator.
     */
    private fun handleEmailStatusError(error: Throwable) {
        hideLoading()
        EventTracker.INSTANCE.logError(
            "login_emailStatusApi_error",
            Analytics.fromPairs("error_message" to error.message)
        )
        showUnexpectedError()
    }

    private fun handleLoginResult(result: LoginApiResult) {
        hideLoading()
        if (result.isSuccess()) {
            navigator(LoginSceneRequest.LoginSuccessful)
        } else {
            // Only an incorrect password counts as handled here, and it is shown on the password
            // scene instead of as a general error.
            var isHandled = false
            if (result.getErrorFlag() != null) {
                when (result.getErrorFlag()) {
                    "INVALID_CREDENTIALS" -> {
                        EventTracker.INSTANCE.logUser("login_credentialsError_passwordInvalid", null)
                        viewModel.passwordEvent.emit(
                            RouteAction.fromResource(R.string.error_incorrect_password)
                        )
                        isHandled = true
                    }
                    "INVALID_LOGIN_AUTH_TYPE" -> {
                        EventTracker.INSTANCE.logUser("login_invalidAuthType", null)
                        showInvalidAuthTypeError()
                    }
                    else -> {
                    }
                }
            }
            // A failure with neither a known flag nor an error type only hides the loading state.
            if (!isHandled && result.getErrorType() != null) {
                // This log carries the e-mail, the stored password length and the raw response
                // details, to help trace the failure.
                EventTracker.INSTANCE.logError(
                    "login_credentialsError_apiError",
                    Analytics.fromPairs(
                        "email" to email,
                        "pl" to passwordLength,
                        "error_type" to result.getErrorType(),
                        "error_flag" to result.getErrorFlag(),
                        "httpStatusCode" to result.getHttpStatusCode(),
                        "responseBody" to result.getResponseBody()
                    )
                )
                // The non-null assertion relies on getErrorType returning the same value it
                // returned in the check just above.
                handleApiError(result.getErrorType()!!)
            }
        }
    }

    private fun handleLoginApiError(error: Throwable) {
        hideLoading()
        EventTracker.INSTANCE.logError(
            "loginFlow_loginApi_error",
            Analytics.fromPairs("error_message" to error.message)
        )
        showUnexpectedError()
    }

    private fun handleCreateAccountApiError(error: Throwable) {
        hideLoading()
        EventTracker.INSTANCE.logError(
            "loginFlow_createAccountApi_error",
            Analytics.fromPairs("error_message" to error.message)
        )
        showUnexpectedError()
    }

    private fun handleApiError(errorType: ApiErrorType) {
        // Written to the app logger as well, so the type is recorded even when no message is
        // shown.
        Axe.logger.log("LFC_bAEBT; type=" + errorType + "; ")
        when (errorType) {
            ApiErrorType.NETWORK -> showInternetError()
            // Any other error type produces no message.
            ApiErrorType.BAD_RESPONSE_CODE, ApiErrorType.SERIALIZATION -> showUnexpectedError()
            else -> {
            }
        }
    }
}

/**
 * The executors' singles carry Any; each handler takes the result type it expects.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> subscribeSingle(single: Single<*>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit) =
    single.subscribeSingle({ onSuccess(it as T) }, onError)
