/*
 * Turns a stream of password strength values into the colour, message and progress a strength
 * meter shows; setPassword pushes a value, clearValidation empties it, and all three outputs
 * recompute from that one source.
 */
package com.garnofen.drive.lifecycle.login.scene

import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.core.OptionalLiveData
import app.core.PasswordStrength
import app.core.RouteAction
import app.core.PasswordStrengthHelper

open class CreatePasswordViewModel : ViewModel() {

	private val validationEvent = OptionalLiveData<PasswordStrength>()

	val passwordStrengthColour by lazy {
		validationEvent.map { PasswordStrengthHelper.INSTANCE.getStrengthColor(it) }
	}

	val passwordStrengthMessage by lazy {
		validationEvent.map { PasswordStrengthHelper.INSTANCE.getStrengthText(it).let { res -> RouteAction.fromResource(res) } }
	}

	val passwordStrengthProgress by lazy {
		// An empty value gives a progress of 0.
		validationEvent.map { it.getOrNull()?.progress() ?: 0 }
	}

	fun setPassword(v: PasswordStrength) = validationEvent.emit(v)

	fun clearValidation() = validationEvent.clear()
}
