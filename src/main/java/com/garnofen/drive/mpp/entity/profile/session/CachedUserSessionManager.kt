/*
 * Saves and clears a user's cached session by handing the work to the io scheduler. On update, the
 * UserSession is split into its appSession and authCredentials parts. Each part is converted by
 * its own mapper and saved to a separate store. Clearing empties both stores in the same scheduled
 * block.
 */
package com.garnofen.drive.mpp.entity.profile.session

import app.core.AuthCredentialsCacheMapper as IdKeyMapper
import app.core.AppSessionRepository as ProfileStore
import app.core.SchedulerProvider
import app.core.AuthCredentialsRepository as SessionStore
import app.core.AppSessionCacheMapper as TokenMapper
import app.core.UserSession
import com.garnofen.drive.mpp.scaffold.rx.scheduleImmediately

class CachedUserSessionManager constructor(
    private val scheduler: SchedulerProvider,
    private val sessionStore: SessionStore,
    private val profileStore: ProfileStore
) {
    /**
     * Both mappers are built once per manager and reused for every update.
     */
    private val idKeyMapper: IdKeyMapper = IdKeyMapper()
    private val tokenMapper: TokenMapper = TokenMapper()

    @Volatile
    var cachedValue: Any? = null

    fun clearSessionCache() {
        scheduler.io().scheduleImmediately {
            sessionStore.clear()
            profileStore.clear()
        }
    }

    fun updateCachedUserSession(userSession: UserSession) {
        // Both saves share one scheduled block and run in order, with the profile first and the
        // credentials second.
        scheduler.io().scheduleImmediately {
            profileStore.save(tokenMapper.toCacheModel(userSession.appSession))
            sessionStore.saveCredentials(idKeyMapper.toCacheModel(userSession.authCredentials))
        }
    }

}
