/*
 * Handles the password step for both new and existing accounts. initViews resets the shared view
 * model and forwards every text change to the flow controller's strength update. It also wires
 * debounced submit, back and forgot-password buttons, each released with the view lifecycle. On
 * submit, the account status from the view model picks the path: a new account must pass the empty
 * and strength checks before setNewPassword, while an existing account only needs a non-blank
 * password.
 */
package com.garnofen.drive.lifecycle.login.scene

import app.core.EventTracker
import app.core.Finishables
import app.core.LoginSceneEnterPasswordBinding
import app.core.RouteAction
import org.apache.commons.lang3.StringUtils
import com.garnofen.drive.R
import com.garnofen.drive.util.rx.LifecycleSubscriber
import com.pelmerix.powdroid.ui.observer.SimpleTextWatcher
import com.pelmerix.powdroid.ui.rx.onDebounceClick

class EnterPasswordLoginFragment : LoginSceneBase() {

	override val layoutId: Int = R.layout.login_scene_enter_password

	private var binding: LoginSceneEnterPasswordBinding? = null

	override fun initViews() {
		val binding = LoginSceneEnterPasswordBinding.bind(getRootView()!!).also {
			it.setViewModel(viewModel)
			it.setLifecycleOwner(viewLifecycleOwner)
		}
		this.binding = binding

		LifecycleSubscriber.create(viewLifecycleOwner, EnterPasswordLoginFragment::class.java).also { s ->

			viewModel.reset()

			val myw = SimpleTextWatcher { flowController.updatePasswordStrength(it) }

			// Registering the watcher as a finishable ties its cleanup to the same lifecycle as
			// the button subscriptions.
			s.addFinishable(Finishables.of(myw))
			binding.passwordInput.addTextChangedListener(myw)

			val submitDisposable = binding.submitButton.onDebounceClick(onClickListener = ::submitPassword)
			s.bindDisposable(submitDisposable)

			val backDisposable = binding.backButton.onDebounceClick(onClickListener = ::goBack)
			s.bindDisposable(backDisposable)

			// Shown for an existing account: starts the forgot-password flow.
			s.bindDisposable(binding.forgotPasswordButton.onDebounceClick(onClickListener = flowController::onForgotPasswordClicked))
		}
	}

	/**
	 * The empty check runs before the strength check, so an empty field logs and shows only the
	 * empty message; each failure is logged and posted on passwordEvent.
	 */
	private fun validatePassword(): Boolean {
		val s = passwordText
		return viewModel.passwordEvent.let { intent ->
			when {
				s.isEmpty() -> RouteAction.fromResource(R.string.validation_password_empty).also {
					EventTracker.INSTANCE.logAuto("createAccount_passwordEmpty", null)
					intent.emit(it)
				}.let { false }
				!flowController.isPasswordValid(s) -> RouteAction.fromResource(R.string.validation_password_too_weak).also {
					EventTracker.INSTANCE.logAuto("createAccount_passwordWeak", null)
					intent.emit(it)
				}.let { false }
				else -> true
			}
		}
	}

	private val passwordText: String get() = binding?.passwordInput?.text?.toString() ?: ""
	private val isSignIn get() = !isAccountExisting
	/**
	 * An unknown status counts as not existing, so isSignIn is true and the new-password checks
	 * apply.
	 */
	private val isAccountExisting get() = viewModel.accountStatus.value?.value ?: false

	private fun goBack() = requireActivity().onBackPressedDispatcher.onBackPressed()

	private fun submitPassword() {
		if (isSignIn) {
			if (validatePassword()) flowController.setNewPassword(passwordText)
		} else {
			val s = passwordText
			if (!StringUtils.isBlank(s)) flowController.submitExistingAccountPassword(s)
		}
	}
}
