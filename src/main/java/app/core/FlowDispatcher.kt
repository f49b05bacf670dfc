/*
 * Implements AuthStore and LoginNavigator on top of saveCredentials. storeLogin turns a login
 * response into a stored session and saves that session's credentials. onAuthorized saves the
 * given session's credentials and then requests the LoginSuccessful scene. storeLogin requests no
 * scene, so its caller decides where to go next.
 */
package app.core

import com.garnofen.drive.lifecycle.login.LoginSceneRequest
import com.garnofen.drive.mpp.api.model.LoginResponseJson
import com.garnofen.drive.mpp.entity.profile.cache.model.AuthCredentialsCacheModel
import com.garnofen.drive.mpp.api.service.AuthCredentials
import com.garnofen.drive.mpp.scaffold.rx.scheduleImmediately

/**
 * Keeps what a login, sign-up or Google sign-in hands back for the main screen: the credentials
 * are saved and the previous driver's cached app session is dropped, so the main screen's session
 * restore fetches the new driver's session with them. Both run on the session scheduler, the one
 * the restore runs on, so they are done before it reads them.
 */
class FlowDispatcher(
    private val schedulers: SchedulerProvider,
    private val credentialsRepository: AuthCredentialsRepository,
    private val appSessionRepository: AppSessionRepository,
    private val navigation: (LoginSceneRequest) -> Unit,
) : AuthStore, LoginNavigator {

    /**
     * Built once per dispatcher from the shared preference store; storeLogin stores each response
     * there and takes the credentials from the result.
     */
    private val sessionStore = CredentialProvider(PreferenceStore.getInstance()).get()

    override fun storeLogin(response: LoginResponseJson) {
        saveCredentials(sessionStore.store(response).credentials())
    }

    override fun onAuthorized(session: UserSession) {
        saveCredentials(session.credentials())
        navigation(LoginSceneRequest.LoginSuccessful)
    }

    private fun saveCredentials(credentials: AuthCredentials) {
        // Saving the credentials and clearing the session run as one task, so no other task on
        // that scheduler runs between the two.
        schedulers.single().scheduleImmediately {
            credentialsRepository.saveCredentials(
                AuthCredentialsCacheModel(
                    tokenType = credentials.tokenType,
                    accessToken = credentials.accessToken,
                    accessTokenExpiresOn = credentials.accessTokenExpiresOn,
                    refreshToken = credentials.refreshToken,
                    refreshTokenExpiresOn = credentials.refreshTokenExpiresOn,
                )
            )
            appSessionRepository.clear()
        }
    }
}
