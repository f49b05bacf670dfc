/*
 * Collects a personal name and a country for a new profile and passes both to the flow controller.
 * initViews binds the layout to the shared view model and resets it. It then wires a debounced
 * continue button and keeps the country picker in step with country updates, all released with the
 * view lifecycle. submit only proceeds once the trimmed name is not blank.
 */
package com.garnofen.drive.lifecycle.login.scene

import app.core.LoginSceneCreateProfileBinding
import app.core.RouteAction
import org.apache.commons.lang3.StringUtils
import com.garnofen.drive.R
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.lifecycle.login.component.countryChanges
import com.garnofen.drive.lifecycle.login.component.nameCode
import com.garnofen.drive.util.rx.LifecycleSubscriber
import com.pelmerix.powdroid.ui.rx.onDebounceClick

class CreateProfileLoginFragment : LoginSceneBase() {

	override val layoutId = R.layout.login_scene_create_profile
	private var binding: LoginSceneCreateProfileBinding? = null

	private val selectedCountryCode: String get() = binding!!.countryPicker.selectedCountryNameCode
	private val personalName: String get() = binding?.nameInput?.text?.trim()?.toString() ?: ""

	override fun initViews() {
		val binding = LoginSceneCreateProfileBinding.bind(getRootView()!!).also {
			it.setViewModel(viewModel)
			it.setLifecycleOwner(viewLifecycleOwner)
		}
		this.binding = binding

		LifecycleSubscriber.create(viewLifecycleOwner, CreateProfileLoginFragment::class.java).also { s ->
			viewModel.reset()

			val continueButtonDisposable = binding.continueButton.onDebounceClick(onClickListener = ::submit)
			s.bindDisposable(continueButtonDisposable)

			// Each country change from the component moves the picker to that country's name code;
			// errors are dropped under the given tag.
			s.bindDisposeHandle(component.countryUpdater().countryChanges().subscribeIgnoringErrors("CPLF::bv") { binding.countryPicker.setCountryForNameCode(it.nameCode()) })
		}
	}

	private fun submit() {
		if (validateName()) flowController.submitCreateAccountProfile(personalName, selectedCountryCode)
	}

	/**
	 * A blank name posts the empty-name message on messageEvent and returns false, so submit does
	 * nothing.
	 */
	private fun validateName(): Boolean {
		return if (StringUtils.isBlank(personalName)) RouteAction.fromResource(R.string.error_personal_name_empty).also {
			viewModel.messageEvent.emit(it)
		}.let { false } else true
	}
}
