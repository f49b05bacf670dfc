package com.garnofen.drive.lifecycle.login.forgotpassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.BaseViewModel
import app.core.LiveDataMapper
import app.core.PasswordEntry
import app.core.SessionHolder
import com.garnofen.drive.lifecycle.login.scene.CreatePasswordViewModel

/**
 * Exposes one boolean LiveData per step, all derived from a single scene state, so at most one
 * step reads true at a time.
 */
class ForgotPasswordProcessViewModel : BaseViewModel() {

  val session = SessionHolder.create()

  private val sceneState = MutableLiveData<ForgotPasswordScene>()

  // region password and strength validation
  private val createPasswordViewModel = CreatePasswordViewModel()

  fun onPasswordInput(password: PasswordEntry) {
    createPasswordViewModel.setPassword(password)
  }

  // endregion

  // region scene selections

  private val sceneLoadingLive = lazy {
    LiveDataMapper.map(sceneState) { it == ForgotPasswordScene.LOADING }
  }

  private val enterEmailLive = lazy {
    LiveDataMapper.map(sceneState) { it == ForgotPasswordScene.SELECT_EMAIL }
  }

  private val verifyCodeLive = lazy {
    LiveDataMapper.map(sceneState) { it == ForgotPasswordScene.VERIFY_CODE }
  }

  private val updatePasswordLive = lazy {
    LiveDataMapper.map(sceneState) { it == ForgotPasswordScene.UPDATE_PASSWORD }
  }

  fun showEmailSelection() {
    sceneState.m(ForgotPasswordScene.SELECT_EMAIL)
  }

  fun setScene(scene: ForgotPasswordScene) {
    sceneState.m(scene)
  }

  // endregion

  fun reset() {
    // Only the session is cleared; the current scene and password validation are left unchanged.
    session.clear()
  }

  fun clearPasswordValidation() {
    createPasswordViewModel.clearValidation()
  }

  val isSceneLoading: LiveData<Boolean> get() = sceneLoadingLive.value

  val isStepEnterEmail: LiveData<Boolean> get() = enterEmailLive.value

  val isStepVerifyCode: LiveData<Boolean> get() = verifyCodeLive.value

  val isStepUpdatePassword: LiveData<Boolean> get() = updatePasswordLive.value

  // region exposures for password validation

  val passwordErrors get() = createPasswordViewModel.passwordStrengthColour

  val passwordStrength get() = createPasswordViewModel.passwordStrengthMessage

  val passwordMatchState get() = createPasswordViewModel.passwordStrengthProgress

  // endregion
}
