/*
 * The launcher activity that wires up the main screen. onCreate sets the layout, then builds the
 * screen coordinator, the session manager and the drawer controller in that order, because the
 * drawer navigates through the coordinator. The manager starts the main services and then restores
 * the user session or shows the login; its disposables are cleared on destroy. Session components
 * call back into the activity for the router, the connectivity banner, the result launcher and
 * delayed UI work. navigateToSession is their entry point once a session is applied.
 */
package com.garnofen.drive.lifecycle

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import app.core.HostActivity
import app.core.KeyValueMigration
import app.core.LoginView
import app.core.MajorActivity
import app.core.MainActivityComponent
import androidx.navigation.fragment.NavHostFragment
import com.garnofen.drive.R
import com.garnofen.drive.android.flow.global.GlobalAndroidFlow
import com.garnofen.drive.android.scaffold.AndroidUiThreadActionRunner
import com.garnofen.drive.android.util.ui.UiUtils
import com.garnofen.drive.lifecycle.main.MainActivityManager
import com.garnofen.drive.lifecycle.main.MainServiceInjector
import com.garnofen.drive.lifecycle.main.NavigationDrawerController
import com.garnofen.drive.lifecycle.scene.MainScreenCoordinator
import com.garnofen.drive.ui.widget.StatusAlertBar
import com.google.android.material.navigation.NavigationView
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import app.core.ActivityHolder
import app.core.ConnectivityBannerPresenter
import app.core.CountryConfirmPrompt
import app.core.CountryRepository
import app.core.PreferenceStore
import com.pelmerix.powdroid.activity.BaseMajorActivity
import app.core.IntentLauncher
import com.garnofen.drive.android.location.settings.settingsLauncher

/**
 * The launcher. Hosts the main navigation graph, its drawer and the status alert bar; the manager
 * restores the user session (or shows the login) and the coordinator turns screen states into
 * navigation.
 */
class MainActivity : BaseMajorActivity(), HostActivity, LoginView, MajorActivity, core.RouterHost {

    /**
     * Set in onCreate. Any read before that, including through mainComponent, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var manager: MainActivityManager

    /**
     * Bound to the main looper, so work posted to it runs on the UI thread whichever thread posts
     * it.
     */
    private val handler = Handler(Looper.getMainLooper())

    // The banner shows the connection state that the API calls report; the session's geocoding
    // reads it as its connectivity monitor.
    private val connectivityBanner = ConnectivityBannerPresenter()

    /**
     * Assigned in onCreate before the manager and the drawer controller are built. Others can read
     * it; only the activity sets it.
     */
    lateinit var coordinatorCallback: MainScreenCoordinator
        private set

    /**
     * Null until onCreate builds the drawer controller.
     */
    var navigationDrawerController: NavigationDrawerController? = null
        private set

    /**
     * Looked up on each read. The !! throws if the view is not found, for example before
     * setContentView.
     */
    override val contentContainer: ViewGroup
        get() = findViewById<ViewGroup>(R.id.mainActivity_coordinator)!!

    // Read from the NavHostFragment itself: the coordinator and the drawer ask for it in onCreate,
    // before the FragmentContainerView's view (which Navigation.findNavController reads) exists.
    override fun getNavController(): NavController =
        (supportFragmentManager.findFragmentById(R.id.mainActivity_nav_host_fragment) as NavHostFragment).navController

    override fun mainComponent(): MainActivityComponent = manager.activityComponent

    // The main destinations' router, built on first use, once the session's components exist.
    override val router: core.Router by lazy { com.garnofen.drive.lifecycle.main.MainFlowRouter(this) }

    override fun uiHandler(): Handler = handler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout comes first, because every findViewById below reads from it.
        setContentView(R.layout.activity_main)
        setupRxJavaErrorHandler()
        MainServiceInjector.onActivityAttached(this)
        // The stored-key migration runs before any session object is created below.
        KeyValueMigration.INSTANCE.migrateV015(this)

        // Built first because the drawer controller below takes it as its navigator.
        coordinatorCallback = MainScreenCoordinator(
            this,
            AndroidUiThreadActionRunner(ActivityHolder(this)),
            findViewById<StatusAlertBar>(R.id.mainActivity_statusAlertBar)!!,
            connectivityBanner
        )
        manager = MainActivityManager(this)
        // The banner shows the connection state that the API calls report.
        manager.componentGenerator.registerConnectivityClient(connectivityBanner)
        // The drawer's menu navigates through the nav controller read from the NavHostFragment.
        // The trailing lambda hands control to the manager's return-to-home handling.
        navigationDrawerController = NavigationDrawerController(
            ActivityHolder(this),
            findViewById<DrawerLayout>(R.id.mainActivity_drawerLayout)!!,
            findViewById<NavigationView>(R.id.mainActivity_navigationView)!!
        ).apply {
            setNavigator(coordinatorCallback)
            setupWithNavController(findViewById<NavigationView>(R.id.mainActivity_navigationView)!!, getNavController()) {
                manager.handleReturnToHomeScreenRequest()
            }
        }
        // Services start only after the coordinator, the connectivity client and the drawer are in
        // place, and before the session lookup.
        manager.initializeMainServices(this)
        // The session is restored, or the login shown, once per activity; the subscription ends
        // with the manager's disposables.
        manager.disposables.addResource(
            manager.findUserSessionOrShowLogin().subscribeIgnoringErrors("MA-FUSOSL") {}
        )
    }

    override fun onResume() {
        super.onResume()
        // The global flow is given this activity on every resume, before the manager's own resume
        // work.
        GlobalAndroidFlow.setCurrentActivity(this)
        manager.onResume()
    }

    override fun onDestroy() {
        // Disposables are cleared first, so the session subscription ends before the manager's own
        // teardown runs.
        manager.disposables.clear()
        manager.onDestroy()
        super.onDestroy()
    }

    /**
     * The same banner that the coordinator and the component generator were given in onCreate.
     */
    fun connectivityMonitor(): ConnectivityBannerPresenter = connectivityBanner

    // The activity's launches for a result, as the main session's components start them.
    fun activityResults(): IntentLauncher = settingsLauncher()

    fun runDelayed(delay: Long, block: () -> Unit) {
        // Goes through the content container, so it needs the layout set first.
        UiUtils.runDelayed(contentContainer, delay, block)
    }

    /**
     * Called once a session is applied, from any thread: after the delay the coordinator shows the
     * home screen and, over it, the screen state that is pending for the session.
     */
    fun navigateToSession(delay: Long) {
        runDelayed(delay) {
            // The session screen is shown before the country prompt is checked, so the prompt sits
            // over it.
            coordinatorCallback.showSessionScreen()
            showCountryConfirmPrompt()
        }
    }

    // A Google sign-up takes the country found for the device (GoogleAuthLoginFlowPath sets the
    // flag): the driver confirms it once the session is there.
    private fun showCountryConfirmPrompt() {
        // Reads the session's profile interactor, so it must run only after a session is applied,
        // which navigateToSession ensures.
        val profile = mainComponent().profileManagementComponent().interactor()
        // A new CountryRepository is built from the same interactor on each call.
        CountryConfirmPrompt.showIfRequired(profile.currentUser(), PreferenceStore.getInstance(), CountryRepository(profile), supportFragmentManager)
    }
}
