/*
 * Stores the cache model form; AppSessionCacheMapper converts it to and from AppSession.
 */
package app.core

import com.garnofen.drive.mpp.entity.profile.cache.model.AppSessionCacheModel

/**
 * Keeps the cached app session across starts.
 */
interface AppSessionRepository {
    fun load(): OptionalValue<AppSessionCacheModel>

    fun save(model: AppSessionCacheModel)

    fun clear()
}
