package com.garnofen.drive

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garnofen.backend.DriverBackend
import com.garnofen.drive.api.pointAppAt
import com.garnofen.drive.lifecycle.MainActivity
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The README's start (not a test; `mvn test` doesn't pick it): the driver backend's stand-in on
 * 127.0.0.1, then MainActivity as a device starts it; prints the screen that the app comes to.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    companion object {
        private lateinit var backend: DriverBackend

        @BeforeClass @JvmStatic fun startBackend() {
            backend = DriverBackend(0)
            pointAppAt(backend.baseUrl)
        }

        @AfterClass @JvmStatic fun stopBackend() = backend.stop()
    }

    @Test
    fun start() {
        var screen: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // MainActivity looks the session up off the main thread, then stays or opens the screen it comes to.
        val deadline = System.currentTimeMillis() + 10_000
        // Each pass runs the main looper and then builds any activity started meanwhile. The loop
        // ends on the first screen that is not MainActivity, or at the deadline with screen left
        // as MainActivity.
        while (screen is MainActivity && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            @Suppress("UNCHECKED_CAST")
            if (next != null) screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            Thread.sleep(50)
        }
        // Collects non-blank texts of shown TextViews, depth-first in child order. isShown checks
        // every ancestor, so a hidden group hides all its children.
        fun texts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        println("Backend stand-in: ${backend.baseUrl}")
        println("Screen: ${screen.javaClass.simpleName}")
        texts(screen.window.decorView).forEach { println("  $it") }
    }
}
