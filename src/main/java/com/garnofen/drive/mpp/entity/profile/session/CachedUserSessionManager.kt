package com.garnofen.drive.mpp.entity.profile.session

import app.core.IdKeyMapper
import app.core.ProfileStore
import app.core.SchedulerProvider
import app.core.SessionStore
import app.core.TokenMapper
import app.core.UserSession
import com.garnofen.drive.mpp.scaffold.rx.scheduleImmediately

class CachedUserSessionManager constructor(
    private val scheduler: SchedulerProvider,
    private val sessionStore: SessionStore,
    private val profileStore: ProfileStore
) {
    private val idKeyMapper: IdKeyMapper = IdKeyMapper()
    private val tokenMapper: TokenMapper = TokenMapper()

    @Volatile
    var cachedValue: Any? = null

    /**
     * Clears the session store before the profile store, both in one scheduled block.
     */
    fun clearSessionCache() {
        scheduler.scheduler.scheduleImmediately {
            sessionStore.clear()
            profileStore.clear()
        }
    }

    /**
     * Saves the profile before the session entry, both in one scheduled block, so the two writes
     * run in this order.
     */
    fun updateCachedUserSession(userSession: UserSession) {
        scheduler.scheduler.scheduleImmediately {
            profileStore.save(tokenMapper.map(userSession.profile))
            sessionStore.put(idKeyMapper.map(userSession.user))
        }
    }

}
