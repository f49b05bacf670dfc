/*
 * Decides whether the most recently cached manifest should be restored automatically.
 * getLatestCachedManifest reads the stored record, converts its JSON into a snapshot and attaches
 * the usage timestamps recorded for that manifest id. Any read or conversion failure is logged and
 * yields null. getLatestCachedManifestForAutoReload applies shouldAutoReload, clears the whole
 * cache when the answer is no, and otherwise records one more usage before returning.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.cache

import app.core.CachedManifest
import app.core.Duration
import app.core.ManifestCacheRepository
import app.core.ManifestSnapshotCombiner
import app.core.Timestamp
import com.garnofen.drive.mpp.util.log.Axe
import com.garnofen.drive.mpp.util.time.TimeFactory

class ActiveManifestReloadStateProvider(
    private val timeFactory: TimeFactory,
    private val cacheRepository: ManifestCacheRepository,
    private val snapshotStore: ManifestSnapshotCombiner
) {

    // Durations are in milliseconds.
    private val maxManifestAge = Duration(60 * 45L * 1000)
    /**
     * maxManifestAge above is 45 minutes; a usage counts as recent when it is under 15 seconds
     * old.
     */
    private val recentUsageWindow = Duration(15 * 1000L)
    private val maxRecentUsages = 3

    suspend fun getLatestCachedManifest(): CachedManifest? {
        val manifestRec = runCatching { cacheRepository.getLatestManifest() }
            .onFailure { Axe.logError("AMReSP-LCM", it) }
            .getOrNull() ?: return null
        val snapshot = runCatching { snapshotStore.toManifestSnapshot(manifestRec.manifestJson) }
            .onFailure { Axe.logError("AMReSP-cfjtoS", it) }
            .getOrNull() ?: return null
        val savedAt = snapshot.snapshotAt
        val usageTimestamps = getLatestUsageTimeForManifest(snapshot.entityIdValue)
        return CachedManifest(snapshot, savedAt, usageTimestamps)
    }

    suspend fun getLatestCachedManifestForAutoReload(): CachedManifest? {
        val manifestWrapper = getLatestCachedManifest()
        if (manifestWrapper == null || !shouldAutoReload(manifestWrapper)) {
            // Clearing removes both the manifest and its usage record, so a rejected manifest is
            // not offered again. A null result from a failed read also reaches this branch.
            cacheRepository.clear()
            return null
        }
        // The usage is recorded after the check, so this reload counts against the next one.
        recordManifestUsage(manifestWrapper.snapshot.entityIdValue)
        return manifestWrapper
    }

    suspend fun getLatestUsageTimeForManifest(manifestId: String): List<Timestamp> {
        val record = cacheRepository.getCacheUsageRecord()
        // Timestamps are returned only when the stored usage record belongs to this manifest id;
        // otherwise the list is empty.
        return if (record != null && record.key == manifestId) {
            record.timestamps.map { it.instant }
        } else {
            emptyList()
        }
    }

    suspend fun recordManifestUsage(manifestId: String) {
        cacheRepository.recordManifestCacheUsage(manifestId, timeFactory.now())
    }

    fun shouldAutoReload(cached: CachedManifest): Boolean {
        val now = timeFactory.now()
        val manifestAge = Duration.between(cached.snapshotAt, now)
        return when {
            // A snapshot dated after now is rejected.
            manifestAge.isNegative -> false

            manifestAge > maxManifestAge -> false

            cached.snapshot.isFinished -> false

            else -> {
                // Too many recent reloads of the same manifest disable auto reload.
                val recentUsagesCount = cached.timestamps
                    .count { Duration.between(it, now) < recentUsageWindow }
                // With maxRecentUsages 3, the count must be under 2. Usages 5 and 12 seconds ago
                // make 2, so reload is refused. One usage 5 seconds ago and one 20 seconds ago
                // make 1, so reload is allowed.
                recentUsagesCount < (maxRecentUsages - 1)
            }
        }
    }
}
