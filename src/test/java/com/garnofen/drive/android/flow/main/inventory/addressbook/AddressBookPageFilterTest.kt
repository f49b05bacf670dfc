/*
 * Signs in against a scripted backend whose saved address list holds two entries, Depot and Quay,
 * and opens the address book from the navigation drawer's menu. It then drives the page's filter
 * box through Compose semantics. Typing "Dep" must hide Quay, and pressing the box's clear icon
 * must bring it back. Every look at the page first idles the main looper and lays out all Compose
 * roots again, so the checks repeated by awaitOnMain see the current state.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.garnofen.drive.R
import com.garnofen.drive.api.DRIVER_PROFILE_JSON
import com.garnofen.drive.api.ScriptedBackend
import com.garnofen.drive.api.ScriptedBackend.Companion.ok
import com.garnofen.drive.api.awaitOnMain
import com.garnofen.drive.api.startSignedIn
import com.google.android.material.navigation.NavigationView
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The address book page's filter box, as the driver opens the page from the menu. */
@RunWith(RobolectricTestRunner::class)
class AddressBookPageFilterTest {

    companion object {
        /**
         * Builds one saved address as JSON, with the id reused as the external id and "1 <alias>
         * Rd" as the first line; both entries share the same coordinates, so only the alias and
         * line tell them apart.
         */
        private fun entry(id: String, alias: String) = """{"saved_address_id": "$id", "alias": "$alias", "location":
            {"external_id": "$id", "location_provider_code": "GPL", "latitude": 53.3, "longitude": -6.2, "line_1": "1 $alias Rd"}}"""
        private val backend = ScriptedBackend()
            .on("/api/driver/v1/account/profile", ok("""{"data": {$DRIVER_PROFILE_JSON}}"""))
            .on("/api/driver/v1/manifest/schedule", ok("""{"data": {"manifest_calendar": []}}"""))
            .on("/api/driver/v1/saved-address/all", ok("""{"data": {"saved_addresses": [${entry("a-1", "Depot")}, ${entry("a-2", "Quay")}]}}"""))

        // Before Robolectric makes the Application, which builds the API.
        @BeforeClass @JvmStatic fun startBackend() { backend.useForApp() }
        @AfterClass @JvmStatic fun stopBackend() = backend.stop()
    }

    @OptIn(ExperimentalComposeUiApi::class)
    @Test
    fun theFiltersClearIconShowsEveryAddressAgain() {
        val activity = startSignedIn()
        // Waits for the navigation controller to reach the manifest access screen before the
        // drawer's address book item is used.
        awaitOnMain { activity.getNavController().currentDestination?.id == R.id.manifestAccessFragment }
        activity.findViewById<NavigationView>(R.id.mainActivity_navigationView).menu.performIdentifierAction(R.id.menuItem_addressBook, 0)

        // The page's semantics, laid out on each look (Robolectric never draws).
        fun roots(view: View): List<ViewRootForTest> = when (view) {
            is ViewRootForTest -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
            else -> emptyList()
        }
        fun nodes(): List<SemanticsNode> {
            // Lets 50 ms of posted work run on the main looper before each read, so that
            // recomposition after a text change has finished.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            return roots(activity.window.decorView).flatMap { it.measureAndLayoutForTest(); it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
        }
        // Needs an exact text match, so the box's own "Dep" never counts as Depot.
        fun shows(alias: String) = nodes().any { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == alias } }
        // The filter box is taken to be the first node that accepts SetText.
        fun filterBox() = nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
        awaitOnMain { shows("Depot") && shows("Quay") }

        // Sets the box's text as typing would.
        filterBox().config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Dep"))
        awaitOnMain { shows("Depot") && !shows("Quay") }

        // The clear icon is the button inside the box.
        val box = filterBox()
        // The box's own id is excluded because a text field node can be clickable itself; the icon
        // is the clickable node whose center lies within the box's bounds.
        nodes().first { it.id != box.id && it.config.getOrNull(SemanticsActions.OnClick) != null && box.boundsInRoot.contains(it.boundsInRoot.center) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        awaitOnMain { shows("Depot") && shows("Quay") }
    }
}
