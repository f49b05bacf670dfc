/*
 * Holds the state shared by the login scenes: account status, loading, event streams for
 * validation messages, and password strength outputs, which it delegates to a nested
 * CreatePasswordViewModel. updatePassword feeds strength values into that nested model, which
 * backs the three strength getters.
 */
package com.garnofen.drive.lifecycle.login.scene

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.core.LoadingViewModel
import app.core.OptionalLiveData
import app.core.PasswordStrength
import app.core.RouteAction
import com.garnofen.drive.R

class LoginFlowViewModel : ViewModel() {

	val accountStatus = OptionalLiveData.create<Boolean>()

	// The loading flag that the login activity's loading view follows.
	val loading = LoadingViewModel()
	val accountExists = MutableLiveData<Boolean>().apply { value = false }

	// Visible only when the account is known to be new.
	val passwordStrengthVisible by lazy {
		accountStatus.map { it.getOrNull() == false }
	}
	/**
	 * These are getters, so they read createPasswordViewModel at access time, after it has been
	 * initialised further down.
	 */
	val passwordStrengthColour get() = createPasswordViewModel.passwordStrengthColour
	val passwordStrengthMessage get() = createPasswordViewModel.passwordStrengthMessage
	val passwordStrengthProgress get() = createPasswordViewModel.passwordStrengthProgress

	/**
	 * Only a known existing account gets the existing-account text; an unknown or new account
	 * shows the new-account text.
	 */
	val enterPasswordMessage by lazy {
		accountStatus.map {
			if (it.getOrNull() == true) {
				RouteAction.fromResource(R.string.enter_password_existing_account)
			} else {
				RouteAction.fromResource(R.string.enter_password_new_account)
			}
		}
	}

	// An unknown account status shows the sign-in text.
	val enterPasswordButtonText by lazy {
		accountStatus.map {
			if (it.getOrNull() ?: true) {
				RouteAction.fromResource(R.string.action_sign_in)
			} else {
				RouteAction.fromResource(R.string.action_create_account)
			}
		}
	}

	val createPasswordViewModel = CreatePasswordViewModel()

	fun updatePassword(v: PasswordStrength) {
		createPasswordViewModel.setPassword(v)
	}

	val loginEvent = OptionalLiveData<RouteAction>()
	val passwordEvent = OptionalLiveData<RouteAction>()
	val messageEvent = OptionalLiveData<RouteAction>()

	/**
	 * Clears all three event streams and the strength meter so a freshly built scene starts
	 * without messages left from an earlier one.
	 */
	fun reset() {
		loginEvent.clear()
		passwordEvent.clear()
		messageEvent.clear()
		resetPasswordStrength()
	}

	fun resetPasswordStrength() = createPasswordViewModel.clearValidation()
}
