/*
 * Walks the forgot-password flow inside the login activity against a scripted backend. The e-mail
 * step asks for a reset, the code step verifies the e-mailed code, and the last step sets the new
 * password. The test reaches into the scene's private controller for its view model, whose step
 * flags show which step is on screen, and waits on them while pumping the main looper. Each
 * instance points the app at the backend before building the activity, because fields and init
 * blocks run in order.
 */
package com.garnofen.drive.lifecycle.login.forgotpassword

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.core.CurrentViewHolder
import com.garnofen.drive.R
import com.garnofen.drive.api.ScriptedBackend
import com.garnofen.drive.api.ScriptedBackend.Companion.error
import com.garnofen.drive.api.ScriptedBackend.Companion.ok
import com.garnofen.drive.lifecycle.LoginActivity
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ForgotPasswordProcessTest {

    companion object {
        private const val API = "/api/driver/v1/password/reset"
        private val backend = ScriptedBackend()

        @AfterClass @JvmStatic fun stopTheBackend() = backend.stop()
    }

    /**
     * Runs before the activity field below, so the activity's API uses the scripted backend.
     */
    init { backend.useForApp() }

    private val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    private fun navController() =
        (activity.supportFragmentManager.findFragmentById(R.id.loginActivity_nav_host_fragment) as NavHostFragment).navController

    /**
     * The nav host's primary fragment is the current scene, cast to the forgot-password one.
     */
    private fun scene() = (activity.supportFragmentManager.findFragmentById(R.id.loginActivity_nav_host_fragment) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment as ForgotPasswordProcessFragment

    /**
     * Reads the private controller field by reflection to reach its view model.
     */
    private fun viewModel() = scene().let { f -> f.javaClass.getDeclaredField("controller").apply { isAccessible = true }.get(f) }
        .let { (it as app.core.ForgotPasswordController).viewModel() }

    /** Runs the main thread until [done] holds (the backend answers on OkHttp's threads). */
    private fun awaitOnMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            // idleFor also advances the looper's clock by 100 ms, so delayed main-thread tasks
            // run. Unlike a plain wait, a timeout here fails the test.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue("timed out", done())
    }

    private fun shown(id: Int) = scene().requireView().findViewById<View>(id).isShown

    private fun type(id: Int, text: String) = scene().requireView().findViewById<TextView>(id).setText(text)

    private fun click(id: Int) {
        // The buttons pass one click per 300 ms.
        Thread.sleep(350)
        scene().requireView().findViewById<TextView>(id).performClick()
    }

    @Test
    fun aDriverResetsThePasswordWithTheEmailedCodeAndReturnsToTheSignIn() {
        // The start call returns client token ct-7. verify-token answers its first call with an
        // error and its second with the reset token.
        backend.on(API, ok("""{"data":{"client_token":"ct-7"}}"""))
            .on("$API/verify-token", error(400, "INCORRECT_CODE"), ok("""{"data":{"api_token":"reset-9"}}"""))
            .on("$API/update", ok("""{"data":{}}"""))
        // Starts the flow through the login flow controller that CurrentViewHolder.INSTANCE holds.
        CurrentViewHolder.INSTANCE.loginContext.loginFlowController.onForgotPasswordClicked()
        awaitOnMain { navController().currentDestination?.id == R.id.forgotPasswordProcessFragment }
        awaitOnMain { viewModel().isStepEnterEmail.value == true }
        // The e-mail step shows its field and Send button, not the loading spinner.
        awaitOnMain { shown(R.id.forgotPassword_enterEmail_submitButton) && !shown(R.id.forgotPassword_loading_progress) }

        // The address is padded with spaces, and the request body must hold the trimmed address.
        type(R.id.forgotPassword_enterEmail_editText, " driver.one@depot.example.com ")
        click(R.id.forgotPassword_enterEmail_submitButton)
        awaitOnMain { viewModel().isStepVerifyCode.value == true }
        val start = backend.bodiesOf(API).last()
        assertTrue(start, start.contains("\"email\":\"driver.one@depot.example.com\""))

        // A wrong code keeps the driver on the code step.
        type(R.id.forgotPassword_verifyCode_valueInput, "11 11 11")
        click(R.id.forgotPassword_verifyCode_submitButton)
        // One verify call sent and the code step still showing means the 400 was handled without
        // leaving the step.
        awaitOnMain { backend.bodiesOf("$API/verify-token").size == 1 && viewModel().isStepVerifyCode.value == true }

        type(R.id.forgotPassword_verifyCode_valueInput, "12 34 56")
        click(R.id.forgotPassword_verifyCode_submitButton)
        awaitOnMain { viewModel().isStepUpdatePassword.value == true }
        val verify = backend.bodiesOf("$API/verify-token").last()
        // The spaced code reaches the server as 123456, together with the client token from the
        // start call.
        assertTrue(verify, verify.contains("123456") && verify.contains("ct-7"))

        type(R.id.forgotPassword_updatePassword_valueInput, "tangerine-lorry-74")
        click(R.id.forgotPassword_updatePassword_submitButton)
        awaitOnMain { navController().currentDestination?.id == R.id.enterEmailLoginFragment }
        val update = backend.bodiesOf("$API/update").single()
        // The update call carries the reset token from the second verify answer, along with the
        // new password.
        assertTrue(update, update.contains("reset-9") && update.contains("tangerine-lorry-74"))
        // Exactly three distinct paths were called: start, verify-token and update.
        assertEquals(3, backend.requests.map { it.first }.distinct().size)
    }

    @Test
    fun anEmailTheServerRefusesKeepsTheDriverOnTheEmailStep() {
        // The start call fails with a 404 for this address.
        backend.on(API, error(404, "USER_NOT_FOUND"))
        CurrentViewHolder.INSTANCE.loginContext.loginFlowController.onForgotPasswordClicked()
        awaitOnMain { navController().currentDestination?.id == R.id.forgotPasswordProcessFragment }
        awaitOnMain { viewModel().isStepEnterEmail.value == true }

        val sent = backend.bodiesOf(API).size
        type(R.id.forgotPassword_enterEmail_editText, "nobody@depot.example.com")
        click(R.id.forgotPassword_enterEmail_submitButton)
        // One more start call went out, and the e-mail step still shows.
        awaitOnMain { backend.bodiesOf(API).size == sent + 1 && viewModel().isStepEnterEmail.value == true }
        // The spinner is off again after the refusal.
        assertEquals(false, viewModel().isSceneLoading.value)
        assertEquals(R.id.forgotPasswordProcessFragment, navController().currentDestination?.id)
    }
}
