/*
 * Wires the login screen's dependencies: a country-code finder, the credential store, a Google
 * OAuth component, a flow dispatcher and the Google auth flow path, which signs in through the
 * OAuth component's API executor. Navigation requests reach the caller's lambda through both the
 * dispatcher and the flow path. Property order matters, since later properties read earlier ones
 * during construction. cancel() stops the sign-in client first, then the disposables that the
 * OAuth component received as its API client.
 */
package com.garnofen.drive.lifecycle.login.component

import app.core.ActivityHolder
import app.core.Cancellable
import app.core.CredentialProvider
import app.core.ConnectivityBannerPresenter as Disposables
import app.core.FlowDispatcher
import app.core.AppSessionRepository
import app.core.AuthCredentialsRepository
import app.core.LocaleInfo
import app.core.Navigator
import app.core.PreferenceStore
import app.core.SessionStore
import com.garnofen.drive.api.endpoint.login.GoogleAuthApi
import com.garnofen.drive.external.ipstack.RetrofitIpStackApiFactory
import com.garnofen.drive.lifecycle.LoginActivity
import com.garnofen.drive.lifecycle.login.LoginSceneRequest
import com.garnofen.drive.lifecycle.login.auth.GoogleOauthComponent
import com.garnofen.drive.lifecycle.login.flow.GoogleAuthLoginFlowPath
import com.garnofen.drive.mpp.entity.profile.updater.country.CountryCodeFinder
import com.garnofen.drive.mpp.entity.profile.updater.country.CountryCodeEvent
import com.badoo.reaktive.single.Single
import com.garnofen.drive.mpp.entity.profile.updater.country.IpAddressGeocoder
import com.garnofen.drive.mpp.flow.AppSessionModule

class LoginComponent constructor(
  val sessionModule: AppSessionModule,
  val host: ActivityHolder,
  api: GoogleAuthApi,
  navigation: (LoginSceneRequest) -> Unit,
  private val flowFactory: AuthCredentialsRepository,
  private val flowState: AppSessionRepository
) : Cancellable {
  /**
   * Declared lazy, but googleOauth reads it during construction, so the finder and its geocoder
   * are built and prepared as soon as the component is.
   */
  val countryCodeFinder by lazy {
    val geofactory = RetrofitIpStackApiFactory(
        sessionModule.sessionStore.network()
    )
    val geocoder = IpAddressGeocoder(
        geofactory.createGeocodingApi()
    ).apply {
      prepareGeocode()
    }

    // Country sources are the session store, the IP geocoder, the locale's country and, when an
    // activity can be found, its network country; without an activity that lambda yields null.
    CountryCodeFinder(
        sessionModule.sessionStore,
        geocoder,
        LocaleInfo.instance::getCountry2,
        { host.findActivity()?.let { LocaleInfo.instance.getNetworkCountry(it) } }
    )
  }

  private val disposables = Disposables()

  val sessionCredentials: SessionStore
    get() = credentialProvider.get()

  /**
   * Must stay above googleOauth, whose construction reads sessionCredentials and so this provider.
   */
  private val credentialProvider = CredentialProvider(PreferenceStore())
  private val loginFlowListener = AndroidLoginFlowEventListener(host.activity as LoginActivity)

  val googleOauth = GoogleOauthComponent(
      host = host,
      api = api,
      tokenStore = sessionCredentials,
      finder = countryCodeFinder,
      client = disposables,
      listener = loginFlowListener
  )

  val flowDispatcher = FlowDispatcher(
      sessionModule.sessionStore,
      flowFactory,
      flowState,
      navigation
  )

  val googleAuthFlowPath = GoogleAuthLoginFlowPath(
      sessionModule.sessionStore,
      googleOauth.apiExecutor,
      PreferenceStore.getInstance(),
      flowDispatcher,
      navigation
  )

  /** The device's country, as the sign-up scene's country picker follows it. */
  fun countryUpdater(): CountryCodeFinder = countryCodeFinder

  override fun cancel() {
    googleOauth.cancel()
    disposables.cancel()
  }
}

/** The device's country, once found: the cached code, else the locale's, the network's or the IP address's. */
fun CountryCodeFinder.countryChanges(): Single<CountryCodeEvent> = findCountryCode()

/** The country's ISO 3166 alpha-2 code, as the country picker names a country. */
fun CountryCodeEvent.nameCode(): String? = countryCode
