/*
 * Starts the launcher activity with no stored session, then pumps the main looper until some
 * activity is started and checks that it is the login screen.
 */
package com.garnofen.drive.lifecycle

import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun theAppStartsAndShowsTheLoginToADriverWithoutASession() {
        Robolectric.buildActivity(MainActivity::class.java).setup()

        // The session is looked up on the session store's thread; the login follows from there.
        val app = RuntimeEnvironment.getApplication()
        var started: Intent? = null
        val deadline = System.currentTimeMillis() + 10_000
        while (started == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // When nothing has started yet, the elvis branch sleeps 50 ms and yields null, so the
            // loop pumps again until the 10-second deadline.
            started = shadowOf(app).nextStartedActivity ?: null.also { Thread.sleep(50) }
        }
        assertEquals(LoginActivity::class.java.name, started?.component?.className)
    }
}
