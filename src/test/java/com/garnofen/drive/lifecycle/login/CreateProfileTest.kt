/*
 * Drives the login activity through the e-mail, password and profile scenes against a scripted
 * backend that reports the e-mail as new. It then checks what the register call receives and what
 * follows. The backend is installed in @BeforeClass, and each test scripts the register answer
 * before reaching the profile scene. The credentials repo reads back what the app stores: a
 * successful sign-up leaves a token, and a failed one leaves none.
 */
package com.garnofen.drive.lifecycle.login

import android.content.Intent
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.widget.EditText
import app.core.KeyStore
import com.garnofen.drive.R
import com.garnofen.drive.api.DRIVER_PROFILE_JSON
import com.garnofen.drive.api.ScriptedBackend
import com.garnofen.drive.api.ScriptedBackend.Companion.error
import com.garnofen.drive.api.ScriptedBackend.Companion.ok
import com.garnofen.drive.lifecycle.LoginActivity
import com.garnofen.drive.lifecycle.MainActivity
import com.garnofen.drive.lifecycle.main.MainServiceInjector
import com.garnofen.drive.persist.session.FileSystemAuthCredentialsRepo
import com.hbb20.CountryCodePicker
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** A new driver signs up with e-mail: a password, then a profile (name and country), and the account is created. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rIE")
class CreateProfileTest {

    companion object {
        /**
         * Path of the register call, scripted per test and counted through bodiesOf.
         */
        private const val REGISTER = "/api/driver/v1/register"
        private val backend = ScriptedBackend()
            .on("/api/driver/v1/login/username-status", ok("""{"data": {"version": 1, "is_existing_user": false, "required_auth_type": "EMAIL_PASSWORD"}}"""))
        /**
         * A successful registration: bearer credentials with token n-1 and the shared driver
         * profile.
         */
        private val CREATED = ok("""{"data": {"account": {"auth_credentials": {"token_type": "Bearer",
            "access_token": "n-1", "access_token_expires_on": "2099-01-01T00:00:00Z"}, $DRIVER_PROFILE_JSON}}}""")

        // Before Robolectric makes the Application, which builds the API.
        @BeforeClass @JvmStatic fun startBackend() { backend.useForApp() }
        @AfterClass @JvmStatic fun stopBackend() = backend.stop()
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Built over the same session store and JSON setup as the app, so it reads the credentials the
     * app saves.
     */
    private val credentials = FileSystemAuthCredentialsRepo(app, MainServiceInjector.appSessionModule.sessionStore, KeyStore().json())

    /**
     * Polls what while pumping the main looper. It returns on timeout without failing, so callers
     * assert afterwards; with a condition of false it is a fixed wait of millis.
     */
    private fun waitUntil(millis: Long = 10_000, what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + millis
        while (!what() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /** The new driver gives an e-mail and a password and reaches the profile scene. */
    private fun reachTheProfileScene(): LoginActivity {
        // An empty network country leaves the en-rIE locale from the config as the picker's
        // source.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setNetworkCountryIso("")
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.emailButton).performClick()
        waitUntil { activity.findViewById<EditText>(R.id.emailInput) != null }
        activity.findViewById<EditText>(R.id.emailInput).setText("niamh@depot.example.com")
        activity.findViewById<View>(R.id.nextButton).performClick()
        waitUntil { activity.findViewById<EditText>(R.id.passwordInput) != null }
        Thread.sleep(1_100) // the driver types a password (the scenes take one request a second)
        activity.findViewById<EditText>(R.id.passwordInput).setText("tangerine-lorry-74")
        activity.findViewById<View>(R.id.submitButton).performClick()
        waitUntil { activity.findViewById<EditText>(R.id.nameInput) != null }
        // The picker starts at the device's country: with no SIM (no network country), the locale's.
        val picker = activity.findViewById<CountryCodePicker>(R.id.countryPicker)
        // The picker may settle after the scene shows, so it is awaited before the assertion.
        waitUntil { picker.selectedCountryNameCode == "IE" }
        assertEquals("IE", picker.selectedCountryNameCode)
        return activity
    }

    /**
     * The pause comes first so the submit falls outside the one-request-a-second limit after the
     * previous scene.
     */
    private fun LoginActivity.submitProfile(name: String) {
        Thread.sleep(1_100) // the driver types the name
        findViewById<EditText>(R.id.nameInput).setText(name)
        findViewById<View>(R.id.continueButton).performClick()
    }

    private fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    @Test
    fun aServerErrorOrABlankNameLeavesTheDriverOnTheProfileWithoutAnAccount() {
        backend.on(REGISTER, error(500, "SERVER_ERROR"))
        val activity = reachTheProfileScene()
        // The count of register calls so far, used to show that the blank name adds none.
        val before = backend.bodiesOf(REGISTER).size

        activity.submitProfile("   ")
        // A fixed half-second pump, after which no register call may have been sent for the blank
        // name.
        waitUntil(500) { false }
        assertEquals(before, backend.bodiesOf(REGISTER).size)

        activity.submitProfile("Niamh")
        // The real name is sent, and the scripted 500 answers it.
        waitUntil { backend.bodiesOf(REGISTER).size > before }
        waitUntil(500) { false }
        // Only a started main screen fails this; any other started activity is ignored.
        assertNull(nextStarted()?.component?.className?.takeIf { it == MainActivity::class.java.name })
        assertNull(credentials.getCredentials().value)
        // The profile's name field is still there, so the driver remains on that scene.
        assertTrue(activity.findViewById<EditText>(R.id.nameInput) != null)
        // The 500 is reported with the generic try-again message.
        assertEquals(app.getString(R.string.login_error_unexpected_please_try_again), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aNewDriversProfileCreatesTheAccountAndOpensTheMainScreen() {
        backend.on(REGISTER, CREATED)
        val activity = reachTheProfileScene()
        activity.submitProfile("Niamh")

        var started: Intent? = null
        // Keeps the first started intent that is the main screen and skips any others the app
        // starts.
        waitUntil { started = started ?: nextStarted()?.takeIf { it.component?.className == MainActivity::class.java.name }; started != null }
        assertEquals("${backend.requests}", MainActivity::class.java.name, started?.component?.className)
        val sent = backend.bodiesOf(REGISTER).last()
        // The register body combines the e-mail from the first scene, the typed name and the
        // picker's IE.
        assertTrue(sent, sent.contains("\"email\":\"niamh@depot.example.com\"") && sent.contains("\"first_name\":\"Niamh\"") && sent.contains("\"country_iso2\":\"IE\""))

        // The credentials are saved asynchronously, so they are awaited before the token is read.
        waitUntil { credentials.getCredentials().value != null }
        assertEquals("n-1", credentials.getCredentials().value?.accessToken)
    }
}
