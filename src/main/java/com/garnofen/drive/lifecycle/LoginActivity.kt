/*
 * Hosts the login flow. On creation it installs a process-wide uncaught exception handler,
 * registers itself with shared holders and routes scene requests from LoginContext to two
 * consumers. Every request reaches LoginSceneHandler on the main scheduler, while a throttled copy
 * drives navigation and toasts in handleSceneRequest. The loading view follows the view model's
 * loading state. onDestroy puts the previous exception handler back only if the one installed here
 * is still current.
 */
package com.garnofen.drive.lifecycle

import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import app.core.BindingAdapters
import app.core.CurrentViewHolder
import app.core.LoginBinding
import app.core.LoginSceneHandler
import app.core.LoginView
import app.core.Navigator3
import androidx.navigation.Navigation
import com.garnofen.drive.R
import com.garnofen.drive.GarnoFenApplication
import com.garnofen.drive.android.flow.global.GlobalAndroidFlow
import com.garnofen.drive.lifecycle.login.LoginContext
import com.garnofen.drive.lifecycle.login.LoginSceneRequest
import com.garnofen.drive.lifecycle.main.MainServiceInjector
import com.garnofen.drive.mpp.scaffold.error.AppUpdateRequiredException
import com.garnofen.drive.mpp.util.log.Axe
import com.garnofen.drive.scaffold.services.chat.LiveChatSupportManager
import com.pelmerix.powdroid.activity.BaseMajorActivity
import com.pelmerix.powdroid.react.subscribeIgnoringErrors
import com.pelmerix.powdroid.scaffold.SchedulerProvider
import java.util.concurrent.TimeUnit

class LoginActivity : BaseMajorActivity(), LoginView {

    override fun getNavController(): NavController = Navigation.findNavController(this, R.id.loginActivity_nav_host_fragment)

    /**
     * This throws a NullPointerException if the current layout has no view with this id, so it
     * only works after setContentView.
     */
    override val contentContainer: ViewGroup get() = findViewById<ViewGroup>(R.id.login_activity_coordinator)!!

    private lateinit var loginContext: LoginContext

    /**
     * Both handlers are kept so that onDestroy can check whether the default handler is still the
     * one set here and restore the earlier one.
     */
    private var previousUncaughtExceptionHandler: Thread.UncaughtExceptionHandler? = null
    private var installedUncaughtExceptionHandler: Thread.UncaughtExceptionHandler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // The previous handler must be read before the new one is set; otherwise it would be lost
        // and onDestroy could not restore it.
        previousUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        installedUncaughtExceptionHandler = createUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(installedUncaughtExceptionHandler)
        setupRxJavaErrorHandler()

        MainServiceInjector.onActivityAttached(this)
        CurrentViewHolder.INSTANCE.setView(findViewById(R.id.login_activity_coordinator))

        // Binding
        val binding = LoginBinding.bind(getRootView())

        // loginContext is a lateinit and must be assigned before the subscriptions below read its
        // requestSubject, since reading it earlier throws.
        loginContext = LoginContext(this)
        CurrentViewHolder.INSTANCE.setLoginContext(loginContext)

        val sceneHandler = LoginSceneHandler(this)

        loginContext.requestSubject
            .observeOn(SchedulerProvider.mainScheduler)
            .subscribeIgnoringErrors("loginActivity_LoScCo") { request -> sceneHandler.handleSceneRequest(request as LoginSceneRequest) }

        // throttleFirst passes the first request and then drops the rest for 1000 ms. For example,
        // two LoginSuccessful requests 300 ms apart navigate home only once.
        loginContext.requestSubject.throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribeIgnoringErrors("sceneRequestEmitter_activity") { request -> handleSceneRequest(request as LoginSceneRequest) }

        binding.chatButton.setOnClickListener { LiveChatSupportManager.launchChat(this, "login") }

        loginContext.loginViewModel.loading.loadingState.observe(this, Observer { isInLoadingState: Any? ->
            BindingAdapters.setVisible(binding.loadingView, isInLoadingState as Boolean)
        })

        // Show app version information
        val versionName = GarnoFenApplication.versionName()
        val versionCode = GarnoFenApplication.versionCode()
        // For example, a version name of 1.2 and a code of 34 display as "v1.2 (34)".
        binding.versionText.text = "v$versionName ($versionCode)"
    }

    private fun createUncaughtExceptionHandler(): Thread.UncaughtExceptionHandler {
        // This is read when the handler is built, which onCreate does before installing it, so it
        // is the same handler saved as the previous one.
        val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        return Thread.UncaughtExceptionHandler { thread, e ->
            if (e is AppUpdateRequiredException) {
                Axe.logError("AppUpdateRequired", e)
                Navigator3.openAppUpdate(this@LoginActivity)
            } else if (defaultUncaughtExceptionHandler != null) {
                defaultUncaughtExceptionHandler.uncaughtException(thread, e)
            }
        }
    }

    /**
     * This path ignores any request other than these two.
     */
    private fun handleSceneRequest(request: LoginSceneRequest) {
        if (LoginSceneRequest.LoginSuccessful == request) {
            Navigator3.navigateToHome(this)
        } else if (LoginSceneRequest.SocialAuthDeniedUsernamePasswordRequired == request) {
            CurrentViewHolder.INSTANCE.postToast(R.string.login_error_sign_in_with_password_required, 0)
        }
    }

    override fun onResume() {
        super.onResume()
        GlobalAndroidFlow.setCurrentActivity(this)
    }

    override fun onDestroy() {
        // Restoring only while the default is still ours avoids replacing a handler installed
        // after this activity.
        if (Thread.getDefaultUncaughtExceptionHandler() === installedUncaughtExceptionHandler) {
            Thread.setDefaultUncaughtExceptionHandler(previousUncaughtExceptionHandler)
        }
        installedUncaughtExceptionHandler = null
        previousUncaughtExceptionHandler = null
        super.onDestroy()
    }
}
