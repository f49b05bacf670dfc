/*
 * Binds the enter-password layout straight to a LoginFlowViewModel, with no fragment, and checks
 * how the view reflects the account status the model emits. An existing account gets the sign-in
 * label, its message, the forgot-password link and any password error. A new account gets the
 * create label and the strength meter instead.
 */
package com.garnofen.drive.lifecycle.login.scene

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.core.LoginSceneEnterPasswordBinding
import app.core.RouteAction
import com.garnofen.drive.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EnterPasswordSceneTest {

    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    /**
     * A hand-made lifecycle owner through which the binding observes the model.
     */
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle get() = registry
    }
    private val viewModel = LoginFlowViewModel()
    private val binding = LoginSceneEnterPasswordBinding.bind(
        LayoutInflater.from(context).inflate(R.layout.login_scene_enter_password, null)
    ).also {
        // Set to RESUMED before the owner is attached, so the binding's observers are active from
        // the start.
        owner.registry.currentState = Lifecycle.State.RESUMED
        it.setLifecycleOwner(owner)
        it.setViewModel(viewModel)
    }

    @Test
    fun anExistingAccountSignsInAndMayAskForANewPassword() {
        viewModel.accountStatus.emit(true)
        viewModel.accountExists.value = true
        viewModel.passwordEvent.emit(RouteAction.fromResource(R.string.error_incorrect_password))
        // Applies the emitted values to the views now rather than on the next frame.
        binding.executePendingBindings()

        assertEquals(context.getString(R.string.action_sign_in), binding.submitButton.text.toString())
        assertEquals(context.getString(R.string.enter_password_existing_account), binding.passwordMessage.text.toString())
        assertEquals(View.VISIBLE, binding.forgotPasswordButton.visibility)
        assertEquals(View.GONE, binding.passwordStrengthMeter.visibility)
        assertEquals(context.getString(R.string.error_incorrect_password), binding.passwordInput.error?.toString())
    }

    @Test
    fun aNewAccountSeesHowStrongItsPasswordIs() {
        viewModel.accountStatus.emit(false)
        // The moderate checker rates the plain word password, and the label must show that rating
        // as weak.
        viewModel.updatePassword(app.core.PasswordStrengthChecker.moderateStrengthChecker().check("password"))
        binding.executePendingBindings()

        assertEquals(context.getString(R.string.action_create_account), binding.submitButton.text.toString())
        assertEquals(View.VISIBLE, binding.passwordStrengthMeter.visibility)
        assertEquals(context.getString(R.string.password_strength_weak), binding.passwordStrengthLabel.text.toString())
        // A new account gets no forgot-password link.
        assertEquals(View.GONE, binding.forgotPasswordButton.visibility)
    }
}
