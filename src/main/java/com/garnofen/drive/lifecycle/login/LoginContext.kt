/*
 * Builds and wires the objects behind the login screen: API services, credential and session
 * repositories, the LoginComponent, the two login executors and the LoginFlowController.
 * Properties initialise in declaration order. appSessionModule is a getter that reads
 * MainServiceInjector, so earlier initialisers can already use it. The lazy LoginComponent is
 * forced during construction because the executors read its flowDispatcher and sessionCredentials.
 * Navigation from both the component and the controller is pushed into one requestSubject.
 */
package com.garnofen.drive.lifecycle.login

import app.core.ActivityHolder
import app.core.AndroidDevice
import app.core.KeyStore as CredentialsSource
import app.core.LoginFlowActions
import com.garnofen.drive.api.GarnoFenApi
import com.garnofen.drive.api.endpoint.login.GoogleAuthApi
import com.garnofen.drive.api.endpoint.login.LoginRetrofitApi
import com.garnofen.drive.api.endpoint.login.UsernameStatusApi
import com.garnofen.drive.api.endpoint.signup.AccountRegistrationApi
import com.garnofen.drive.lifecycle.LoginActivity
import com.garnofen.drive.lifecycle.login.component.LoginComponent
import com.garnofen.drive.lifecycle.login.flow.LoginFlowPresenter
import com.garnofen.drive.lifecycle.login.scene.LoginFlowViewModel
import com.garnofen.drive.lifecycle.main.MainServiceInjector
import com.garnofen.drive.mpp.flow.AppSessionModule
import com.garnofen.drive.persist.session.FileSystemAppSessionRepo
import com.garnofen.drive.persist.session.FileSystemAuthCredentialsRepo
import io.reactivex.subjects.PublishSubject

class LoginContext(activity: LoginActivity) {

    private val activityNavigator = ActivityHolder(activity)

    /**
     * The result is used as a factory: createService(Class) is called on it for each endpoint
     * interface below.
     */
    val apiService = GarnoFenApi.instance
        .createService()

    val loginViewModel = LoginFlowViewModel()

    /**
     * A PublishSubject only delivers to observers subscribed at the moment of onNext, so requests
     * sent before anyone subscribes are not replayed.
     */
    val requestSubject = PublishSubject.create<LoginSceneRequest>()

    val activityHost = ActivityHolder(activity)

    private val credentialsSource = CredentialsSource()

    /**
     * Both repositories share the dispatchers from the session module and the same JSON instance
     * from the credentials source.
     */
    private val credentialsRepo = FileSystemAuthCredentialsRepo(
        context = activity.applicationContext,
        dispatchers = appSessionModule.sessionStore,
        json = credentialsSource.json()
    )

    private val sessionRepo = FileSystemAppSessionRepo(
        context = activity.applicationContext,
        dispatchers = appSessionModule.sessionStore,
        json = credentialsSource.json()
    )

    val appSessionModule: AppSessionModule
        get() = MainServiceInjector.instance.appSessionModule

    /**
     * Collected once from the activity when this context is built; ::accountProvider then serves
     * that same value to the executor as its sessionProvider.
     */
    private val accountProvider: AndroidDevice =
        AndroidDevice.Collector.collect(activity)

    private val loginComponentLazy = lazy {
        LoginComponent(
            sessionModule = appSessionModule,
            host = activityHost,
            api = apiService.createService(GoogleAuthApi::class.java),
            navigation = {
                requestSubject.onNext(it)
            },
            flowFactory = credentialsRepo,
            flowState = sessionRepo
        )
    }

    val loginComponent by loginComponentLazy

    /**
     * Reading loginComponent here initialises the lazy component, so it exists as soon as this
     * context does.
     */
    private val existingAccountLoginExecutor =
        ExistingAccountLoginExecutor(
            usernameStatusApi = apiService.createService(
                UsernameStatusApi::class.java
            ),
            loginServiceApi = apiService.createService(
                LoginRetrofitApi::class.java
            ),
            authStore = loginComponent.flowDispatcher,
            sessionProvider = ::accountProvider,
            errorReporter = loginComponent.sessionCredentials
        )

    private val accountCreationExecutor =
        AccountCreationExecutor(
            registrationApi = apiService.createService(
                AccountRegistrationApi::class.java
            ),
            authStore = loginComponent.flowDispatcher,
            errorReporter = loginComponent.sessionCredentials
        )

    private val loginPresenter = LoginFlowPresenter(activity)

    /**
     * Its navigator is the same requestSubject the component uses, so all scene requests arrive on
     * one stream.
     */
    val loginFlowController =
        LoginFlowController(
            viewModel = loginViewModel,
            presenter = loginPresenter,
            navigator = requestSubject::onNext,
            existingAccountLoginExecutor = existingAccountLoginExecutor,
            accountCreationExecutor = accountCreationExecutor
        )

    private val loginFlowControllerRef: LoginFlowActions = loginFlowController
}
