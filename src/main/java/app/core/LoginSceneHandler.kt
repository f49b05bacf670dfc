/*
 * Turns each LoginSceneRequest into a move in the login navigation graph, through the
 * NavController that the LoginView supplies. Most requests go forward to their scene's destination
 * through show, which skips the move when that scene is already on top. The landing page and the
 * end of the password reset go back instead.
 */
package app.core

import androidx.navigation.NavController
import com.garnofen.drive.R
import com.garnofen.drive.lifecycle.login.LoginSceneRequest

/**
 * Shows the login scene that each request asks for, in the login navigation graph. The activity
 * itself acts on LoginSuccessful and SocialAuthDeniedUsernamePasswordRequired, so they move no
 * scene here.
 */
class LoginSceneHandler(private val view: LoginView) {

    fun handleSceneRequest(request: LoginSceneRequest) {
        val navController = view.getNavController()
        when (request) {
            LoginSceneRequest.LandingPage ->
                navController.popBackStack(R.id.welcomeScreenLoginFragment, false)
            LoginSceneRequest.EnterEmailAddress -> show(navController, R.id.enterEmailLoginFragment)
            LoginSceneRequest.LoginSubmitPassword,
            LoginSceneRequest.NewAccountPassword -> show(navController, R.id.enterPasswordLoginFragment)
            LoginSceneRequest.NewAccountProfile,
            LoginSceneRequest.SocialAuthNewProfileSelectCountry -> show(navController, R.id.createProfileLoginFragment)
            LoginSceneRequest.ForgotPasswordStart -> show(navController, R.id.forgotPasswordProcessFragment)
            // The new password is entered on the password scene the process started from.
            LoginSceneRequest.ForgotPasswordFinish ->
                if (!navController.popBackStack(R.id.enterPasswordLoginFragment, false)) {
                    show(navController, R.id.enterEmailLoginFragment)
                }
            LoginSceneRequest.SocialAuthDeniedUsernamePasswordRequired,
            LoginSceneRequest.LoginSuccessful -> Unit
        }
    }

    /** A repeated request for the scene already shown adds no second copy of it. */
    private fun show(navController: NavController, destinationId: Int) {
        // A null current destination counts as a different one, so the move goes ahead.
        if (navController.currentDestination?.id != destinationId) {
            navController.navigate(destinationId)
        }
    }
}
