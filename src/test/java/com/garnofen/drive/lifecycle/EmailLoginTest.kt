package com.garnofen.drive.lifecycle

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import app.core.KeyStore
import com.garnofen.drive.R
import com.garnofen.drive.lifecycle.main.MainServiceInjector
import com.garnofen.drive.persist.session.FileSystemAuthCredentialsRepo
import com.sun.net.httpserver.HttpServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.util.Collections

/** A driver with an account signs in with e-mail and password: the session is stored and the main screen opens. */
@RunWith(RobolectricTestRunner::class)
class EmailLoginTest {

    companion object {
        private val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())
        private lateinit var server: HttpServer

        // Set before Robolectric makes the Application, which builds the API with this base URL.
        @BeforeClass @JvmStatic
        fun startBackend() {
            server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            server.createContext("/") { exchange ->
                val path = exchange.requestURI.path
                requests += "${exchange.requestMethod} $path ${exchange.requestBody.readBytes().decodeToString()}"
                val body = when {
                    path.endsWith("/login/username-status") ->
                        """{"data": {"version": 1, "is_existing_user": true, "required_auth_type": "EMAIL_PASSWORD"}}"""
                    path.endsWith("/login") -> """{"data": {"auth_credentials": {"token_type": "Bearer", "access_token": "a-1",
                        "access_token_expires_on": "2099-01-01T00:00:00Z"},
                      "user": {"id": "drv-1", "status": "ACTIVE", "first_name": "Aoife", "email": "aoife@depot.example.com",
                        "country": {"display_name_en": "Ireland", "display_name_local": "Éire", "iso_alpha2": "IE", "iso_alpha3": "IRL"},
                        "distance_unit": "METRIC",
                        "manifest_config": {"start_location_type": "DEVICE_LOCATION", "end_location_type": "ANYWHERE", "service_time": 120}},
                      "app_config": {"osrm_domain_url": "http://127.0.0.1:1/", "osrm_auth_token": "t"},
                      "subscription_account_state": {"active_account_type": "MAIN", "main_subscription_account": {"id": "sub-1",
                        "status": "ACTIVE", "subscription_product": {"sku": "standard.monthly", "service_code": "STANDARD_0"}}}}}"""
                    else -> null
                }
                val bytes = (body ?: """{"error": "not found"}""").toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(if (body == null) 404 else 200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            server.start()
            System.setProperty("garnofen.api.baseUrl", "http://127.0.0.1:${server.address.port}/")
            // On a device Retrofit calls back on the main thread; it tells a device by the VM's name.
            val vm = System.getProperty("java.vm.name")
            System.setProperty("java.vm.name", "Dalvik")
            Class.forName("retrofit2.Platform")
            System.setProperty("java.vm.name", vm)
        }

        @AfterClass @JvmStatic
        fun stopBackend() = server.stop(0)
    }

    private fun waitUntil(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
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
        waitUntil { started = started ?: shadowOf(app).nextStartedActivity; started != null }
        assertEquals(MainActivity::class.java.name, started?.component?.className)
        assertTrue("$requests", requests.any { it.startsWith("POST /api/driver/v1/login ") && it.contains("aoife@depot.example.com") })

        // The credentials are kept where the main screen's session restore reads them.
        val credentials = FileSystemAuthCredentialsRepo(app, MainServiceInjector.appSessionModule.sessionStore, KeyStore().json())
        waitUntil { credentials.getCredentials().value != null }
        assertEquals("a-1", credentials.getCredentials().value?.accessToken)
    }
}
