/*
 * Checks that turning the navigation overlay on through NavigationOverlayPreferences only sticks
 * while the system lets the app draw overlays. A real NavigationOverlayManager is registered on
 * inline schedulers with a launcher that only records intents, so each preference change has
 * finished by the time the next line runs. The test flips Robolectric's overlay permission between
 * calls, then reads both the preference and the backing key-value store to check that they agree.
 */
package com.garnofen.drive.android.flow.main.activemanifest.overlay

import android.app.Application
import android.content.Intent
import android.content.IntentSender
import androidx.fragment.app.FragmentManager
import app.core.ChildFragmentRouter
import app.core.FeatureFlags
import app.core.IntentLauncher
import app.core.NavigationOverlayPreferences
import app.core.NavigationOverlayRegistry
import app.core.SettingsStore
import com.garnofen.drive.mpp.flow.main.csvimport.header.inlineSchedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavigationOverlaySettingTest {

    @Test
    fun theRouteSettingsSwitchTurnsTheOverlayOnOnlyWithTheSystemPermission() {
        val context = RuntimeEnvironment.getApplication()
        val storage = SettingsStore.INSTANCE.createKeyValueStorage(context)
        // Collects every intent the permission handler launches; the last check expects this list
        // to still be empty after all three calls.
        val launched = mutableListOf<Intent>()
        val launcher = object : IntentLauncher {
            override fun launchIntent(intent: Intent, callback: (Int, Intent?) -> Unit) {
                launched += intent
            }

            override fun launchIntentSender(intentSender: IntentSender, callback: (Int, Intent?) -> Unit) {}
        }
        // The session's overlay manager as AndroidSpecificMainSessionComponentProvider registers it;
        // its fragment manager has no screen, so asking the driver there counts as a refusal.
        NavigationOverlayRegistry.register(
            NavigationOverlayManager(
                inlineSchedulers,
                NavigationOverlayRegistry.dependencyFor(storage),
                NavigationOverlayPermissionRequestHandler(context, ChildFragmentRouter(object : FragmentManager() {}), launcher)
            )
        )

        // With the permission denied, the enable request ends in the refusal path, so the
        // preference and the stored flag both read false rather than staying unset.
        ShadowSettings.setCanDrawOverlays(false)
        NavigationOverlayPreferences.setEnabled(true)
        assertFalse(NavigationOverlayPreferences.isEnabled())
        assertEquals(false, storage.getBoolean(FeatureFlags.KEY_IS_NAVIGATION_OVERLAY_ENABLED))

        // Once the permission is granted, the same call is kept, and the flag is written through
        // to the storage registered above.
        ShadowSettings.setCanDrawOverlays(true)
        NavigationOverlayPreferences.setEnabled(true)
        assertTrue(NavigationOverlayPreferences.isEnabled())
        assertEquals(true, storage.getBoolean(FeatureFlags.KEY_IS_NAVIGATION_OVERLAY_ENABLED))

        // Turning the overlay off needs no permission check.
        NavigationOverlayPreferences.setEnabled(false)
        assertFalse(NavigationOverlayPreferences.isEnabled())
        assertTrue(launched.isEmpty())
    }
}
