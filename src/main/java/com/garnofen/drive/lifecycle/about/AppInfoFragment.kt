/*
 * Shows an about screen with a version label and four buttons: a new-feature dialog, the live chat
 * FAQ, an external privacy page and the open-source licence list. initViews binds the layout and
 * attaches debounced click handlers. Their subscriptions are bound to a subscriber created for the
 * view lifecycle owner. During end-to-end test runs it skips all of that and schedules the screen
 * to close instead.
 */
package com.garnofen.drive.lifecycle.about

import android.content.Intent
import android.net.Uri
import app.core.FragmentAppInfoBinder
import app.core.RuntimeFlags
import app.core.runDelayed
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.garnofen.drive.R
import com.garnofen.drive.android.flow.main.misc.NewFeatureDialog
import com.garnofen.drive.lifecycle.MainActivity
import com.garnofen.drive.scaffold.services.chat.LiveChatSupportManager
import com.garnofen.drive.util.rx.LifecycleSubscriber
import com.pelmerix.powdroid.scaffold.SchedulerProvider
import com.pelmerix.powdroid.screen.DestinationFragment
import com.pelmerix.powdroid.ui.rx.onDebounceClick

class AppInfoFragment : DestinationFragment() {

    override val layoutId: Int
        get() = R.layout.fragment_app_info

    @Suppress("ConstPropertyName", "HardcodedOfficialVersionDetection")
    private object Version {
        const val current = "2.2.8"
    }

    override fun initViews() {
        // getRootView() must be non-null here; the binding is made before the test check but only
        // used after it.
        val viewBinder = FragmentAppInfoBinder.bind(getRootView()!!)
        // Returning early leaves the buttons without handlers and the version text unset, so a
        // test run only sees the screen open and close.
        if (RuntimeFlags.isE2eTestRun) {
            exitForTest()
            return
        }
        val disposables = LifecycleSubscriber.create(viewLifecycleOwner, AppInfoFragment::class.java)
        viewBinder.versionText.text = Version.current

        disposables.bindDisposable(
            viewBinder.checkNewFeatureButton.onDebounceClick {
                showNewFeatureDialog()
            }
        )
        disposables.bindDisposable(
            viewBinder.liveChatButton.onDebounceClick {
                startLiveChat()
            }
        )
        disposables.bindDisposable(
            viewBinder.privacyPolicyButton.onDebounceClick {
                openPrivacyPolicy()
            }
        )
        disposables.bindDisposable(
            viewBinder.copyrightButton.onDebounceClick {
                openLicenses()
            }
        )
    }

    // Closes the screen shortly after it opens during end-to-end test runs.
    private fun exitForTest() {
        // The back press runs later on the main scheduler, after initViews has returned; if the
        // activity is null by then, nothing happens.
        runDelayed(SchedulerProvider.mainScheduler, 100) {
            @Suppress("TooGenericExceptionCaught", "SwallowedException")
            try {
                activity?.onBackPressed()
            } catch (ex: Exception) {
                // Failures are ignored.
            }
        }
    }

    private fun startLiveChat() {
        LiveChatSupportManager.instance.launchFaq()
    }

    private fun openLicenses() {
        // With no attached context the licence screen is simply not opened.
        context?.let { context ->
            startActivity(Intent(context, OssLicensesMenuActivity::class.java))
        }
    }

    private fun openPrivacyPolicy() {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("https://www.delivery-app.example/privacy-policy/")
        }
        startActivity(intent)
    }

    private fun showNewFeatureDialog() {
        // runCatching discards the failure when the fragment has no activity or the activity is
        // not a MainActivity, so the click then does nothing.
        runCatching {
            (requireActivity() as MainActivity).let {
                NewFeatureDialog.show(it)
            }
        }
    }
}
