/*
 * Hosts the About fragment in a bare FragmentActivity under a plain Application, then taps its
 * rows and checks the intents they start. The version text must be three dotted numbers, and the
 * privacy row must open an https link that mentions privacy. The licences row must open the OSS
 * licences screen, which is then built from that same intent so its rows can be read.
 */
package com.garnofen.drive.lifecycle.about

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.garnofen.drive.R
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The drawer's About page: the app's version, its privacy policy and the open-source licences. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppInfoPageTest {

    @Test
    fun theAboutPageShowsTheVersionAndOpensThePrivacyPolicyAndTheLicences() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = AppInfoFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val view = page.requireView()
        // Clicks the row, runs the main looper so the click's work is done, and returns the intent
        // it started, or null.
        fun tap(id: Int): Intent? {
            view.findViewById<TextView>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return shadowOf(host).nextStartedActivity
        }

        assertTrue(view.findViewById<TextView>(R.id.appInfo_version).text.matches(Regex("\\d+\\.\\d+\\.\\d+")))

        val policy = tap(R.id.appInfo_privacyPolicy)!!
        assertEquals(Intent.ACTION_VIEW, policy.action)
        assertTrue(policy.dataString!!, policy.dataString!!.startsWith("https://") && "privacy" in policy.dataString!!)

        val licences = tap(R.id.appInfo_openSource)!!
        assertEquals(OssLicensesMenuActivity::class.java.name, licences.component?.className)
        // The licences screen lists the libraries that the app bundles, each with its version.
        val list = Robolectric.buildActivity(OssLicensesMenuActivity::class.java, licences).setup().get().listView.adapter
        // Reads every row of the licences list as text.
        val rows = (0 until list.count).map { list.getItem(it).toString() }
        // A camera-core row with a three-part version must be present, and no row may start with
        // junit.
        assertTrue("$rows", rows.any { it.matches(Regex("androidx\\.camera:camera-core \\d+\\.\\d+\\.\\d+")) } && rows.none { it.startsWith("junit:") })
    }
}
