/*
 * Declares suspending storage for the latest manifest and for its cache usage; each call must run
 * from a coroutine.
 */
package app.core

import com.garnofen.drive.mpp.flow.main.activemanifest.cache.ManifestCacheRecord
import com.garnofen.drive.mpp.flow.main.activemanifest.cache.ManifestCacheUsageRecord

/**
 * Local cache of the latest active manifest and of when the cache was last used.
 */
interface ManifestCacheRepository {
    suspend fun saveLatestManifest(record: ManifestCacheRecord)

    /**
     * Returns null when there is no record to give.
     */
    suspend fun getLatestManifest(): ManifestCacheRecord?

    suspend fun recordManifestCacheUsage(key: String, timestamp: Timestamp)

    suspend fun clear()

    suspend fun getCacheUsageRecord(): ManifestCacheUsageRecord?
}
