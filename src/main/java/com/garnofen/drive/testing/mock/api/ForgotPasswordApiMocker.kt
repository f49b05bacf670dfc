/*
 * Mocks the three-step forgot-password flow using three nested service mocks that share one
 * currentToken held by the outer instance. The init mock generates a new token, shows its short
 * code in a Snackbar on the main thread, and returns the client token. The verify mock checks the
 * client token and then the short code, answering with a 400 error on a mismatch and otherwise
 * returning the reset token. The update mock requires the reset token and throws
 * MockFleetcoreApiException when it does not match. Init must run first, because the other two
 * read currentToken with !! and fail while it is still null.
 */
package com.garnofen.drive.testing.mock.api

import app.core.CurrentViewHolder
import com.google.android.material.snackbar.Snackbar
import com.garnofen.drive.api.endpoint.password.ForgotPasswordProcessInitApi
import com.garnofen.drive.api.endpoint.password.ForgotPasswordUpdatePasswordApi
import com.garnofen.drive.api.endpoint.password.ForgotPasswordVerifyTokenApi
import com.garnofen.drive.mpp.api.model.AnyJson
import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.api.model.error.ApiErrorJson
import com.garnofen.drive.mpp.api.model.login.ForgotPasswordProcessInitRequestJson
import com.garnofen.drive.mpp.api.model.login.ForgotPasswordProcessInitResponseJson
import com.garnofen.drive.mpp.api.model.login.ForgotPasswordUpdatePasswordRequestJson
import com.garnofen.drive.mpp.api.model.login.ForgotPasswordVerifyTokenRequestJson
import com.garnofen.drive.mpp.api.model.login.ForgotPasswordVerifyTokenResponseJson
import com.garnofen.drive.mpp.mocking.Fakist
import com.pelmerix.powdroid.scaffold.SchedulerProvider
import retrofit2.Call
import java.util.UUID

class ForgotPasswordApiMocker {

    val initApiMocker = InitApiMocker()
    val verifyTokenApiMocker = VerifyTokenApiMocker()
    val updatePasswordApiMocker = UpdatePasswordApiMocker()
    private val fakist = Fakist.globalFakist
    /**
     * Null until the first init call; each later init replaces it, so codes and tokens from
     * earlier runs stop verifying.
     */
    private var currentToken: PasswordResetToken? = null

    data class PasswordResetToken(
        val resetToken: String,
        val clientToken: String,
        val shortCode: String
    ) {
        /**
         * Delegates to Any.toString, so the generated tokens are not printed by the data class's
         * default field listing.
         */
        override fun toString(): String = super.toString()
    }

    inner class InitApiMocker : FleetcoreApiServiceMocker() {

        val requests = mutableListOf<Any>()

        override fun getType()= ForgotPasswordProcessInitApi::class.java as Class<*>

        override fun createMockApi()= object : ForgotPasswordProcessInitApi {
            override fun initialiseForgotPasswordProcess(body: DataJson<ForgotPasswordProcessInitRequestJson>): Call<DataJson<ForgotPasswordProcessInitResponseJson>> {
                // Every request body is kept in order so that tests can inspect what was sent.
                requests += body.requireData
                currentToken = generateToken()

                // Shows the generated short code on screen so it can be typed in.
                (CurrentViewHolder.viewRef?.get() as? android.view.View)?.let { view ->
                    SchedulerProvider.mainScheduler.scheduleDirect {
                        try {
                            Snackbar.make(view, "ShortCode: ${currentToken!!.shortCode}", Snackbar.LENGTH_INDEFINITE).show()
                        } catch (e: Throwable) {
                        }
                    }
                }

                // callOr may still replace this success with a queued or generated error.
                return callOr {
                    ForgotPasswordProcessInitResponseJson(currentToken!!.clientToken)
                }
            }
        }
    }

    inner class VerifyTokenApiMocker : FleetcoreApiServiceMocker() {

        val requests = mutableListOf<Any>()

        override fun getType()= ForgotPasswordVerifyTokenApi::class.java

        override fun createMockApi()= object : ForgotPasswordVerifyTokenApi {
            override fun verifyForgotPasswordToken(json: DataJson<ForgotPasswordVerifyTokenRequestJson>): Call<DataJson<ForgotPasswordVerifyTokenResponseJson>> {
                requests += json.requireData
                val validToken = currentToken!!
                // The cast fails with ClassCastException if the body holds another data type.
                val requestData = json.requireData as ForgotPasswordVerifyTokenRequestJson

                // The client token is checked before the short code, so a request wrong in both
                // fields gets the "Invalid client_token" error. These error calls are returned
                // directly and do not pass through callOr.
                if (requestData.clientToken != validToken.clientToken) {
                    return errorCall(400, ApiErrorJson("Invalid client_token", "RESET_PASSWORD_ERROR"))
                } else if (requestData.shortCode != validToken.shortCode) {
                    return errorCall(400, ApiErrorJson("Incorrect short code", "INCORRECT_CODE"))
                }

                return callOr {
                    ForgotPasswordVerifyTokenResponseJson(validToken.resetToken)
                }
            }
        }

    }

    inner class UpdatePasswordApiMocker : FleetcoreApiServiceMocker() {

        val requests = mutableListOf<Any>()

        override fun getType()= ForgotPasswordUpdatePasswordApi::class.java

        override fun createMockApi()= object : ForgotPasswordUpdatePasswordApi {
            override fun updatePassword(json: DataJson<ForgotPasswordUpdatePasswordRequestJson>): Call<DataJson<AnyJson>> {
                val requestData = json.requireData as ForgotPasswordUpdatePasswordRequestJson
                requests += requestData

                if (requestData.apiToken != currentToken!!.resetToken) {
                    // A wrong token is thrown as an exception rather than returned as an error
                    // response, unlike in the verify mock.
                    throw MockFleetcoreApiException()
                }

                return callOr {
                    AnyJson()
                }
            }
        }

    }

    private fun generateToken(): PasswordResetToken {
        // Both bounds of the short code have six digits, so the short code is always a six-digit
        // string, e.g. "100000"; the two other tokens are independent random UUID strings.
        return PasswordResetToken(UUID.randomUUID().toString(), UUID.randomUUID().toString(), fakist.randomInt(100000, 999999).toString())
    }

}
