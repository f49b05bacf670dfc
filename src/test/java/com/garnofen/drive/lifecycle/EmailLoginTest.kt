/*
 * Runs LoginActivity's e-mail sign-in against a class-wide server that logs every request as
 * method, path and body. The server routes by path and by the address in the body. One address's
 * login gets a proxy's HTML 502, and another address's username check asks for single sign-on. For
 * every other address, the check asks for a password and the login returns credentials together
 * with the profile. The tests walk the screens by clicking views and idling the main looper. They
 * then check the toast, the next activity, the logged requests and the stored credentials.
 */
package com.garnofen.drive.lifecycle

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import app.core.KeyStore
import com.garnofen.drive.R
import com.garnofen.drive.lifecycle.main.MainServiceInjector
import com.garnofen.drive.persist.session.FileSystemAuthCredentialsRepo
import com.garnofen.drive.api.DRIVER_PROFILE_JSON
import com.garnofen.drive.api.baseUrl
import com.garnofen.drive.api.jsonServer
import com.garnofen.drive.api.pointAppAt
import com.sun.net.httpserver.HttpServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Collections

/** A driver with an account signs in with e-mail and password: the session is stored and the main screen opens. */
@RunWith(RobolectricTestRunner::class)
class EmailLoginTest {

    companion object {
        /**
         * Synchronized, because the server's thread appends while the test reads.
         */
        private val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())
        private lateinit var server: HttpServer

        // Set before Robolectric makes the Application, which builds the API with this base URL.
        @BeforeClass @JvmStatic
        fun startBackend() {
            server = jsonServer { exchange ->
                val path = exchange.requestURI.path
                val sent = exchange.requestBody.readBytes().decodeToString()
                // Logged as "METHOD path body", the form that the sign-in check below matches on.
                requests += "${exchange.requestMethod} $path $sent"
                // Ronan's sign-in meets a proxy's own error page; Sile's account signs in another way.
                if (path.endsWith("/login") && sent.contains("ronan@")) return@jsonServer 502 to "<html><body>Bad Gateway</body></html>"
                val body = when {
                    // This address's account requires single sign-on, so the e-mail flow cannot go
                    // on for it.
                    path.endsWith("/login/username-status") && sent.contains("sile@") ->
                        """{"data": {"version": 1, "is_existing_user": true, "required_auth_type": "SINGLE_SIGN_ON"}}"""
                    path.endsWith("/login/username-status") ->
                        """{"data": {"version": 1, "is_existing_user": true, "required_auth_type": "EMAIL_PASSWORD"}}"""
                    // Every other login succeeds, with a Bearer token and the stored driver's
                    // profile fragment.
                    path.endsWith("/login") -> """{"data": {"auth_credentials": {"token_type": "Bearer", "access_token": "a-1",
                        "access_token_expires_on": "2099-01-01T00:00:00Z"},
                      $DRIVER_PROFILE_JSON}}"""
                    else -> null
                }
                // Any path that none of these match gets 404.
                if (body == null) 404 to """{"error": "not found"}""" else 200 to body
            }
            pointAppAt(server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopBackend() = server.stop(0)
    }

    /**
     * Waits up to 10 s, idling the main looper every 50 ms. Unlike awaitOnMain it returns quietly
     * on timeout, so callers check the outcome afterwards.
     */
    private fun waitUntil(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /** The driver gives an e-mail on the login screen. */
    private fun enterEmail(email: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Choosing e-mail brings up the e-mail input, which can appear only after posted work has
        // run, hence the wait.
        activity.findViewById<android.view.View>(R.id.emailButton).performClick()
        waitUntil { activity.findViewById<EditText>(R.id.emailInput) != null }
        activity.findViewById<EditText>(R.id.emailInput).setText(email)
        activity.findViewById<android.view.View>(R.id.nextButton).performClick()
        return activity
    }

    /** The driver is told to try again, the loading view goes, and the screen stays where it was. */
    private fun assertAskedToTryAgain(activity: LoginActivity) {
        waitUntil { ShadowToast.getLatestToast() != null }
        val app = RuntimeEnvironment.getApplication()
        assertEquals(app.getString(R.string.login_error_unexpected_please_try_again), ShadowToast.getTextOfLatestToast())
        // The loading view is hidden again after the failure.
        assertEquals(android.view.View.GONE, activity.findViewById<android.view.View>(R.id.loadingView).visibility)
        // No other activity was started, so the driver is still on the login screen.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aProxysErrorPageAtSignInAsksTheDriverToTryAgain() {
        val activity = enterEmail("ronan@depot.example.com")
        // The username check still asks for a password for this address.
        waitUntil { activity.findViewById<EditText>(R.id.passwordInput) != null }
        Thread.sleep(1_100) // the driver types the password
        activity.findViewById<EditText>(R.id.passwordInput).setText("tangerine-lorry-74")
        activity.findViewById<android.view.View>(R.id.submitButton).performClick()
        assertAskedToTryAgain(activity)
        // Still on the password screen after the failed sign-in.
        assertTrue(activity.findViewById<EditText>(R.id.passwordInput) != null)
    }

    @Test
    fun anAccountThatSignsInAnotherWayAsksTheDriverToTryAgain() {
        val activity = enterEmail("sile@depot.example.com")
        assertAskedToTryAgain(activity)
        // The screen stays on the e-mail step.
        assertTrue(activity.findViewById<EditText>(R.id.emailInput) != null)
    }

    @Test
    fun aDriverSignsInWithEmailAndPassword() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        activity.findViewById<android.view.View>(R.id.emailButton).performClick()
        waitUntil { activity.findViewById<EditText>(R.id.emailInput) != null }
        activity.findViewById<EditText>(R.id.emailInput).setText("aoife@depot.example.com")
        activity.findViewById<android.view.View>(R.id.nextButton).performClick()
        waitUntil { activity.findViewById<EditText>(R.id.passwordInput) != null }
        Thread.sleep(1_100) // the driver types the password
        activity.findViewById<EditText>(R.id.passwordInput).setText("tangerine-lorry-74")
        activity.findViewById<android.view.View>(R.id.submitButton).performClick()

        var started: Intent? = null
        // nextStartedActivity removes what it returns, so the first intent found is kept rather
        // than read a second time.
        waitUntil { started = started ?: shadowOf(app).nextStartedActivity; started != null }
        assertEquals(MainActivity::class.java.name, started?.component?.className)
        // The space after the path keeps username-status requests from matching.
        assertTrue("$requests", requests.any { it.startsWith("POST /api/driver/v1/login ") && it.contains("aoife@depot.example.com") })

        // The credentials are kept where the main screen's session restore reads them.
        val credentials = FileSystemAuthCredentialsRepo(app, MainServiceInjector.appSessionModule.sessionStore, KeyStore().json())
        // Polled until the credentials are present. The token must then be the one the login
        // returned.
        waitUntil { credentials.getCredentials().value != null }
        assertEquals("a-1", credentials.getCredentials().value?.accessToken)
    }
}
