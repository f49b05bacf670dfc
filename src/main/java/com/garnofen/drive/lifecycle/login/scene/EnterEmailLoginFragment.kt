/*
 * Asks for an email address, checks its form and passes it to the flow controller. The next button
 * is debounced and bound to the view lifecycle, and the field is prefilled from the controller
 * when it already holds an email.
 */
package com.garnofen.drive.lifecycle.login.scene

import app.core.LoginSceneEnterEmailBinding
import app.core.RouteAction
import app.core.PasswordStrengthHelper
import com.garnofen.drive.R
import com.garnofen.drive.util.rx.LifecycleSubscriber
import com.pelmerix.powdroid.ui.rx.onDebounceClick

class EnterEmailLoginFragment : LoginSceneBase() {

	override val layoutId = R.layout.login_scene_enter_email
	private var binding: LoginSceneEnterEmailBinding? = null

	override fun initViews() {
		val binding = LoginSceneEnterEmailBinding.bind(getRootView()!!).also {
			it.setViewModel(viewModel)
			it.setLifecycleOwner(viewLifecycleOwner)
		}
		this.binding = binding

		with(LifecycleSubscriber.create(viewLifecycleOwner, EnterEmailLoginFragment::class.java)) {

			// The 800 ms debounce interval keeps rapid repeated taps from submitting more than
			// once.
			bindDisposable(binding.nextButton.onDebounceClick(800L, onClickListener = ::submit))
		}

		// Prefill the email field when one is already known.
		flowController.email?.also(binding.emailInput::setText)
	}

	private fun submit() {
		if (validateEmail()) flowController.submitEmailAddress(emailText)
	}

	private val emailText get() = binding?.emailInput?.text?.trim() ?: ""

	/**
	 * An invalid trimmed address posts the invalid-email message on loginEvent and returns false,
	 * so submit does nothing.
	 */
	private fun validateEmail(): Boolean {
		val s = emailText

		return if (PasswordStrengthHelper.INSTANCE.isValidEmail(s)) true else RouteAction.fromResource(R.string.validation_email_invalid).also {
			viewModel.loginEvent.emit(it)
		}.let { false }
	}
}
