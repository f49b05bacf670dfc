/*
 * Resolves the current user session on the io scheduler and hands the caller a cancellable process
 * whose outcome arrives through a single-result subject. If there are no stored credentials, the
 * result is NoSession. Otherwise the credentials go to the listener, then a cached app session is
 * used if it loads and maps, and the API is called if not. Successful sessions pass through emit,
 * which drops them after cancel.
 */
package com.garnofen.drive.mpp.entity.profile.cache

import app.core.ApiResult
import app.core.AppSession
import app.core.AppSessionApi
import app.core.AppSessionRepository as AppSessionCache
import app.core.AppSessionCacheMapper
import app.core.AuthCredentialsRepository as AuthCredentialsCache
import app.core.AuthCredentialsCacheMapper
import app.core.Cancellable
import com.garnofen.drive.mpp.scaffold.rx.CommonSingle
import com.badoo.reaktive.single.subscribe
import app.core.SchedulerProvider
import app.core.UserSession
import com.garnofen.drive.mpp.api.service.AuthCredentials
import com.garnofen.drive.mpp.entity.profile.cache.model.AppSessionCacheModel
import com.garnofen.drive.mpp.scaffold.rx.scheduleImmediately
import com.garnofen.drive.mpp.util.rx.SingleSubject

class AppSessionCacheManager(
    private val sessionRepository: SchedulerProvider,
    private val credentialsCache: AuthCredentialsCache,
    private val appSessionCache: AppSessionCache,
    private val credentialsListener: (AuthCredentials) -> Unit,
    private val appSessionApi: AppSessionApi
) {
    /**
     * Returns the process at once so the caller can subscribe through getResultSingle or cancel
     * it, while the lookup itself is scheduled on io().
     */
    fun getUserSession(): UserSessionRetrievalProcess {
        val process = UserSessionRetrievalProcess()
        sessionRepository.io().scheduleImmediately {
            process.retrieveSession()
        }
        return process
    }

    sealed class SessionResult {
        data class UserSessionAvailable(val userSession: UserSession) : SessionResult()

        object NoSession : SessionResult()
    }

    inner class UserSessionRetrievalProcess : Cancellable {
        // Becomes non-zero once cancelled; later results are then dropped.
        @Volatile
        private var state: Int = 0
        private val resultSubject = SingleSubject<SessionResult>()

        private val credentialsConverter = AuthCredentialsCacheMapper()
        private val sessionConverter = AppSessionCacheMapper()

        override fun cancel() {
            state = 1
        }

        fun retrieveSession() {
            // With no stored credentials the lookup ends with NoSession before the listener is
            // told anything or any app session is read.
            val authCredentialsCacheModel = credentialsCache.getCredentials().value ?: run {
                resultSubject.succeed(SessionResult.NoSession)
                return
            }
            val credentials = credentialsConverter.map(authCredentialsCacheModel)
            // The listener receives the credentials before any app session is resolved, so it is
            // notified even if the lookup later fails.
            credentialsListener(credentials)
            val appSessionCacheModel = readCachedAppSession()
            if (appSessionCacheModel == null) {
                getAppSessionViaApi(credentials)
            } else {
                // A cached session that throws while mapping or publishing does not end the
                // lookup; it falls back to the API as if nothing were cached.
                try {
                    publishSession(credentials, sessionConverter.map(appSessionCacheModel))
                } catch (e: Exception) {
                    getAppSessionViaApi(credentials)
                }
            }
        }

        private fun getAppSessionViaApi(credentials: AuthCredentials) {
            // A success publishes the session; a failure fails the result.
            appSessionApi.fetchAppSession().subscribe(isThreadLocal = false, onError = { resultSubject.fail(it) }, onSuccess = { appSessionResult ->
                when {
                    // isSuccess means success is set, and any other result is turned into an
                    // exception on the result subject.
                    appSessionResult.isSuccess -> publishApiSession(credentials, appSessionResult.success!!.value)
                    else -> resultSubject.fail(appSessionResult.failure!!.toException())
                }
            })
        }

        /**
         * A load that throws counts as a cache miss, so the caller goes to the API instead of
         * failing.
         */
        private fun readCachedAppSession(): AppSessionCacheModel? {
            return try {
                appSessionCache.load().value
            } catch (e: Exception) {
                null
            }
        }

        private fun publishApiSession(credentials: AuthCredentials, session: AppSession) {
            publishSession(credentials, session)
        }

        /**
         * Combines the session's user, app config and subscription info with the credentials into
         * one UserSession.
         */
        private fun publishSession(credentials: AuthCredentials, session: AppSession) {
            val user = session.user()
            val driver = session.appConfig()
            val subscriptionState = session.subscriptionInfo()
            emit(
                SessionResult.UserSessionAvailable(UserSession(user, credentials, driver, subscriptionState))
            )
        }

        /**
         * Once cancel has set state, successful results are discarded and the subject is not
         * completed through this path.
         */
        private fun emit(result: SessionResult) {
            if (state != 0) {
                return
            }
            resultSubject.succeed(result)
        }

        fun getResultSingle(): CommonSingle<SessionResult> = CommonSingle(resultSubject)
    }
}
