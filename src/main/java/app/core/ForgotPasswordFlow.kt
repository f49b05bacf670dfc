/*
 * Runs a password reset as three asynchronous Retrofit calls per Session: init with the email
 * yields a client token, verifyToken sends the typed code with that token and keeps the returned
 * API token, and updatePassword sends the new password with it. Each outcome reaches the session's
 * listener, and transport failures and HTTP errors are both turned into listener calls.
 * startSession makes the new session current and calls cancel on the one it replaces.
 */
package app.core

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.garnofen.drive.account.password.PasswordFlowStep
import com.garnofen.drive.api.GarnoFenApi
import com.garnofen.drive.api.endpoint.password.ForgotPasswordProcessInitApi
import com.garnofen.drive.api.endpoint.password.ForgotPasswordUpdatePasswordApi
import com.garnofen.drive.api.endpoint.password.ForgotPasswordVerifyTokenApi
import com.garnofen.drive.mpp.api.model.AnyJson
import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.api.model.error.ErrorResponseJson
import com.garnofen.drive.mpp.api.model.login.ForgotPasswordProcessInitRequestJson
import com.garnofen.drive.mpp.api.model.login.ForgotPasswordProcessInitResponseJson
import com.garnofen.drive.mpp.api.model.login.ForgotPasswordUpdatePasswordRequestJson
import com.garnofen.drive.mpp.api.model.login.ForgotPasswordVerifyTokenRequestJson
import com.garnofen.drive.mpp.api.model.login.ForgotPasswordVerifyTokenResponseJson
import com.garnofen.drive.mpp.util.log.Axe
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.atomic.AtomicReference

class ForgotPasswordFlow(
	private val processInitApi: ForgotPasswordProcessInitApi,
	private val verifyTokenApi: ForgotPasswordVerifyTokenApi,
	private val updatePasswordApi: ForgotPasswordUpdatePasswordApi
) {
	/**
	 * Holds at most one session; startSession swaps it in with getAndSet.
	 */
	private val currentSession = AtomicReference<Session?>(null)

	fun getCurrentSession(): Session? {
		return currentSession.get()
	}

	fun startSession(email: String, listener: ForgotPasswordListener): Session {
		val session = Session(email, listener)
		// The init request is enqueued before the new session is published, so the previous
		// session is cancelled only after the new one has started.
		session.requestInit()
		currentSession.getAndSet(session)?.cancel()
		return session
	}

	private fun getGson(): Gson {
		return GarnoFenApi.gson
	}

	inner class Session(private val email: String, private val listener: ForgotPasswordListener) :
		Cancellable {

		/**
		 * Set only by a successful init response; verifyToken refuses to run without it.
		 */
		private var clientToken: String? = null
		/**
		 * Filled from the verify response's apiToken and sent by updatePassword.
		 */
		private var resetToken: String? = null
		private val state: AtomicReference<PasswordFlowStep> =
			AtomicReference(PasswordFlowStep.INIT)

		fun getState() = state.get()

		override fun cancel() {
		}

		fun requestInit() {
			val dataJson = DataJson(ForgotPasswordProcessInitRequestJson(email))
			processInitApi.initialiseForgotPasswordProcess(dataJson).enqueue(object : Callback<DataJson<ForgotPasswordProcessInitResponseJson>> {
				override fun onFailure(call: Call<DataJson<ForgotPasswordProcessInitResponseJson>>, t: Throwable) {
					onInitFailure(t)
				}

				override fun onResponse(call: Call<DataJson<ForgotPasswordProcessInitResponseJson>>, response: Response<DataJson<ForgotPasswordProcessInitResponseJson>>) {
					onInitResponse(response)
				}
			})
		}

		fun onInitFailure(t: Throwable) {
			Axe.logger.log("FORGOT_PASSWORD__INIT_ERROR; ${t.message}")
			handleFailure(t)
		}

		fun onInitResponse(response: Response<DataJson<ForgotPasswordProcessInitResponseJson>>) {
			if (response.isSuccessful) {
				// requireData reads the payload, and the client token it yields gates verifyToken.
				val dataJson = response.body()!!
				val data = dataJson.requireData
				clientToken = data.clientToken
				listener.onInitSuccess()
			} else {
				handleErrorResponse(response)
			}
		}

		private fun handleFailure(t: Throwable) {
			// Only throwables that ErrorClassifier marks as connection errors get
			// onConnectionError; everything else becomes onError("UNKNOWN").
			if (ErrorClassifier.isConnectionError(t)) {
				listener.onConnectionError()
			} else {
				listener.onError("UNKNOWN")
			}
		}

		fun verifyToken(code: String) {
			// Throws IllegalArgumentException if called before init has succeeded and set
			// clientToken.
			val clientToken = requireNotNull(clientToken) { "Cannot verify code until client_token is set" }
			// Spaces are stripped, so "12 34 56" is sent as "123456".
			val finalizedCode = code.replace(" ", "")
			val dataJson =
				DataJson(ForgotPasswordVerifyTokenRequestJson(email, clientToken, finalizedCode))
			verifyTokenApi.verifyForgotPasswordToken(dataJson)
				.enqueue(object : Callback<DataJson<ForgotPasswordVerifyTokenResponseJson>> {
					override fun onFailure(call: Call<DataJson<ForgotPasswordVerifyTokenResponseJson>>, t: Throwable) {
						onVerifyTokenFailure(t)
					}

					override fun onResponse(call: Call<DataJson<ForgotPasswordVerifyTokenResponseJson>>, response: Response<DataJson<ForgotPasswordVerifyTokenResponseJson>>) {
						onVerifyTokenResponse(response)
					}
				})
		}

		private fun onVerifyTokenFailure(throwable: Throwable) {
			this.handleFailure(throwable)
		}

		private fun onVerifyTokenResponse(response: Response<DataJson<ForgotPasswordVerifyTokenResponseJson>>) {
			if (response.isSuccessful) {
				resetToken =
					response.body()!!.requireData.apiToken
				listener.onTokenVerified()
			} else {
				handleErrorResponse(response)
			}
		}

		fun updatePassword(password: CharSequence) {
			// resetToken is null until verifyToken succeeds; then an empty token is sent.
			val dataJson = DataJson(
				ForgotPasswordUpdatePasswordRequestJson(
					email,
					resetToken.orEmpty(),
					password.toString()
				)
			)
			updatePasswordApi.updatePassword(dataJson).enqueue(object : Callback<DataJson<AnyJson>> {
				override fun onFailure(call: Call<DataJson<AnyJson>>, t: Throwable) {
					onUpdatePasswordFailure(t)
				}

				override fun onResponse(
					call: Call<DataJson<AnyJson>>,
					response: Response<DataJson<AnyJson>>
				) {
					onUpdatePasswordResponse(response)
				}
			})
		}

		private fun onUpdatePasswordFailure(throwable: Throwable) {
			handleFailure(throwable)
		}

		/**
		 * Takes Response<*> because the payload is ignored; only success matters.
		 */
		private fun onUpdatePasswordResponse(response: Response<*>) {
			if (response.isSuccessful) {
				listener.onPasswordUpdated()
				return
			}
			handleErrorResponse(response)
		}

		/**
		 * Only the "INCORRECT_CODE" flag gets onIncorrectCode; every other flag, including the
		 * "UNKNOWN" fallback, goes to onError.
		 */
		private fun handleErrorResponse(response: Response<*>) {
			val errorCode = extractErrorCode(response)
			if (errorCode == "INCORRECT_CODE") {
				listener.onIncorrectCode()
			} else {
				listener.onError(errorCode)
			}
		}

		/**
		 * Reads the error body once as a string and takes errorFlag from Gson's ErrorResponseJson;
		 * a missing body, JSON that Gson rejects with JsonParseException, or a null error or flag
		 * all fall back to "UNKNOWN".
		 */
		private fun extractErrorCode(response: Response<*>): String {
			val errorBody = response.errorBody()?.string()
			return errorBody?.let {
				try {
					getGson().fromJson(it, ErrorResponseJson::class.java)?.error?.errorFlag
				} catch (e: JsonParseException) {
					null
				}
			} ?: "UNKNOWN"
		}
	}
}
