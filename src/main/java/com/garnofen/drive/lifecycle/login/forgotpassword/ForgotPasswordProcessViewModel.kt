/*
 * Holds the forgot-password screen's state. A single scene value drives four Boolean LiveData step
 * flags. A session slot is cleared on reset, and password-strength state is delegated to an
 * embedded CreatePasswordViewModel. showEmailSelection sets the first scene, while setScene can
 * replace it with any scene.
 */
package com.garnofen.drive.lifecycle.login.forgotpassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.core.PasswordStrength
import app.core.ValueSlot as SessionHolder
import com.garnofen.drive.lifecycle.login.scene.CreatePasswordViewModel

class ForgotPasswordProcessViewModel : ViewModel() {

  val session = SessionHolder.create<app.core.Cancellable>()

  private val sceneState = MutableLiveData<ForgotPasswordScene>()

  // region password and strength validation
  private val createPasswordViewModel = CreatePasswordViewModel()

  fun onPasswordInput(password: PasswordStrength) {
    createPasswordViewModel.setPassword(password)
  }

  // endregion

  // region scene selections

  private val sceneLoadingLive = lazy {
    // Each mapped flag is created once on first read and then reused, so every binding observes
    // the same instance. Setting a scene makes all four flags re-emit, with at most one of them
    // true.
    sceneState.map { it == ForgotPasswordScene.LOADING }
  }

  private val enterEmailLive = lazy {
    sceneState.map { it == ForgotPasswordScene.SELECT_EMAIL }
  }

  private val verifyCodeLive = lazy {
    sceneState.map { it == ForgotPasswordScene.VERIFY_CODE }
  }

  private val updatePasswordLive = lazy {
    sceneState.map { it == ForgotPasswordScene.UPDATE_PASSWORD }
  }

  fun showEmailSelection() {
    sceneState.value = ForgotPasswordScene.SELECT_EMAIL
  }

  fun setScene(scene: ForgotPasswordScene) {
    sceneState.value = scene
  }

  // endregion

  fun reset() {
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

  /**
   * The names differ from their sources: passwordErrors exposes the strength colour,
   * passwordStrength the message, and passwordMatchState the progress.
   */
  val passwordStrength get() = createPasswordViewModel.passwordStrengthMessage

  val passwordMatchState get() = createPasswordViewModel.passwordStrengthProgress

  // endregion
}
