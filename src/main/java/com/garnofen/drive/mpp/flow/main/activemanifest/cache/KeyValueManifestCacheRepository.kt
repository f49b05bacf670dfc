/*
 * Stores the latest manifest cache record and its usage record as JSON strings in key-value
 * storage under two fixed keys. Reading the manifest first checks an enable flag. A usage record
 * holds one manifest key and its most recent timestamps, and recording a usage for a different key
 * replaces the record. Decode failures are logged and read as absent, and clear removes both
 * entries but leaves the flag.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.cache

import kotlinx.serialization.json.Json
import app.core.KeyValueStorage
import app.core.ManifestCacheRepository
import app.core.Timestamp
import com.garnofen.drive.mpp.repo.cache.EpochMillisInstant.Companion.read
import com.garnofen.drive.mpp.util.log.Axe

internal class KeyValueManifestCacheRepository(
    private val json: Json,
    private val keyValueStore: KeyValueStorage
) : ManifestCacheRepository {

    companion object {
        /**
         * Caching counts as enabled when this flag is missing or cannot be read.
         */
        private const val keyManifestCacheEnabled = "MANIFEST_CACHE_ENABLED"

        private const val keyManifestLatestCache = "MANIFEST_LATEST"
        private const val keyManifestCacheUsage = "MANIFEST_CACHE_USAGE"
    }

    /**
     * Saving ignores the enable flag, so a record written while caching is disabled is returned
     * again once the flag allows it.
     */
    override suspend fun saveLatestManifest(record: ManifestCacheRecord) {
        val serialized = json.encodeToString(ManifestCacheRecord.serializer(), record)
        keyValueStore.putString(keyManifestLatestCache, serialized)
    }

    override suspend fun getLatestManifest(): ManifestCacheRecord? {
        if (!isCacheEnabled()) {
            return null
        }
        return keyValueStore.getString(keyManifestLatestCache)?.let {
            runCatching { json.decodeFromString(ManifestCacheRecord.serializer(), it) }
                .onFailure { Axe.logError("KVMCR-LCM", it) }
                .getOrNull()
        }
    }

    override suspend fun recordManifestCacheUsage(key: String, timestamp: Timestamp) {
        val usageRecord = getCacheUsageRecord()

        // Example: a record for key A with 10 timestamps plus a new one keeps the newest 10 and
        // drops the oldest. A usage for key B starts a fresh one-entry record and discards A's
        // history.
        val newRecord = if (usageRecord != null && usageRecord.key == key) {
            val newTimestamps = usageRecord.timestamps
                .toMutableList()
                .apply { add(timestamp.read()) }
                .takeLast(10) // We only want to keep the last 10 timestamps
            usageRecord.copy(timestamps = newTimestamps)
        } else {
            ManifestCacheUsageRecord(key = key, timestamps = listOf(timestamp.read()))
        }

        val serialized = json.encodeToString(ManifestCacheUsageRecord.serializer(), newRecord)
        keyValueStore.putString(keyManifestCacheUsage, serialized)
    }

    override suspend fun clear() {
        keyValueStore.remove(keyManifestLatestCache)
        keyValueStore.remove(keyManifestCacheUsage)
    }

    fun isCacheEnabled(): Boolean {
        // A read that throws is logged and, like a null result, counts as enabled.
        return runCatching { keyValueStore.getBoolean(keyManifestCacheEnabled) }
            .onFailure { Axe.logError("KVMCR-ISMCE", it) }
            .getOrNull() ?: true
    }

    override suspend fun getCacheUsageRecord(): ManifestCacheUsageRecord? {
        // When no string is stored, this returns null without logging; only a string that fails to
        // decode is logged.
        return keyValueStore.getString(keyManifestCacheUsage)?.let {
            runCatching { json.decodeFromString(ManifestCacheUsageRecord.serializer(), it) }
                .onFailure { Axe.logError("KVMCR-LMCUS", it) }
                .getOrNull()
        }
    }
}
