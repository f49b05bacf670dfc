/*
 * Moves the forgot-password steps forward. submitEmail starts a session on the flow, verifyCode
 * and updatePassword act on that flow's current session, and the listener callbacks pick the next
 * scene. currentStep records the last step shown, so that an error callback can show it again in
 * place of the loading scene.
 */
package app.core

import com.garnofen.drive.lifecycle.login.LoginSceneRequest
import com.garnofen.drive.lifecycle.login.forgotpassword.ForgotPasswordProcessViewModel
import com.garnofen.drive.lifecycle.login.forgotpassword.ForgotPasswordScene
import com.garnofen.drive.mpp.util.log.Axe

/**
 * Drives the forgot-password scene: each submit shows the loading step until the flow answers,
 * then the next step; a failed request returns to the step it was sent from.
 */
class ForgotPasswordController(
    private val id: String,
    private val flow: ForgotPasswordFlow,
    private val viewModel: ForgotPasswordProcessViewModel,
    private val requestScene: (LoginSceneRequest) -> Unit,
) : ForgotPasswordListener {

    /**
     * The moderate rules rate each password the driver types in the last step.
     */
    private val strengthChecker = PasswordStrengthChecker.moderateStrengthChecker()

    /**
     * Volatile, so a step written by a callback on one thread is seen by a later read on another.
     */
    @Volatile
    private var currentStep = ForgotPasswordScene.SELECT_EMAIL

    fun viewModel(): ForgotPasswordProcessViewModel = viewModel

    fun submitEmail(email: CharSequence?) {
        viewModel.setScene(ForgotPasswordScene.LOADING)
        flow.startSession(email.toString().trim(), this)
    }

    fun verifyCode(code: CharSequence?) {
        // Without a current session nothing happens, and the scene does not switch to loading.
        val session = flow.getCurrentSession() ?: return
        viewModel.setScene(ForgotPasswordScene.LOADING)
        session.verifyToken(code.toString())
    }

    fun updatePassword(password: CharSequence?) {
        val session = flow.getCurrentSession() ?: return
        viewModel.setScene(ForgotPasswordScene.LOADING)
        // A null password is sent as an empty string.
        session.updatePassword(password ?: "")
    }

    /**
     * Like the sign-up form, the strength meter stays blank below 8 characters.
     */
    fun onPasswordChanged(value: CharSequence) {
        // For example, 7 characters clear the meter and 8 characters are rated.
        if (value.length < 8) {
            viewModel.clearPasswordValidation()
        } else {
            viewModel.onPasswordInput(strengthChecker.check(value))
        }
    }

    private fun showStep(step: ForgotPasswordScene) {
        // Recorded before the scene changes, so an error callback knows which step to show again.
        currentStep = step
        viewModel.setScene(step)
    }

    override fun onInitSuccess() = showStep(ForgotPasswordScene.VERIFY_CODE)

    override fun onTokenVerified() = showStep(ForgotPasswordScene.UPDATE_PASSWORD)

    /**
     * The last step hands over to a login scene instead of a local step, so currentStep keeps its
     * old value.
     */
    override fun onPasswordUpdated() = requestScene(LoginSceneRequest.ForgotPasswordFinish)

    /**
     * A wrong code keeps the driver on the code step so they can try again.
     */
    override fun onIncorrectCode() = showStep(ForgotPasswordScene.VERIFY_CODE)

    override fun onConnectionError() {
        Axe.log("ForgotPassword", "id=$id; connectionError")
        // Shows the last step again, replacing the loading scene that the request set.
        showStep(currentStep)
    }

    override fun onError(code: String) {
        Axe.log("ForgotPassword", "id=$id; error=$code")
        showStep(currentStep)
    }
}
