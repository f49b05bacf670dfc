/*
 * Checks the manifest cache repository over real SharedPreferences under Robolectric: the usage
 * record it keeps for one route, and how it reads stored values it cannot decode.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.cache

import android.app.Application
import android.content.Context
import app.core.InstantTimePoint
import com.garnofen.drive.androidcore.storage.SharedPreferencesKeyValueStorage
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.threeten.bp.Instant

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KeyValueManifestCacheRepositoryTest {

    private val storage = SharedPreferencesKeyValueStorage(
        RuntimeEnvironment.getApplication().getSharedPreferences("manifest-cache", Context.MODE_PRIVATE)
    )
    private val repository = KeyValueManifestCacheRepository(Json, storage)

    private fun at(second: Long) = InstantTimePoint(Instant.ofEpochSecond(second))

    @Test
    fun theLastTenOpeningsOfOneRouteAreCounted() = runBlocking {
        (1L..12L).forEach { repository.recordManifestCacheUsage("route-a", at(it)) }
        val record = repository.getCacheUsageRecord()!!
        assertEquals((3L..12L).map { it * 1000 }, record.timestamps.map { it.millis })

        // Another route's opening replaces the record rather than adding to it, leaving only 20
        // 000 ms.
        repository.recordManifestCacheUsage("route-b", at(20))
        assertEquals(listOf(20_000L), repository.getCacheUsageRecord()!!.timestamps.map { it.millis })

        repository.clear()
        assertNull(repository.getCacheUsageRecord())
    }

    @Test
    fun aDamagedCacheRecordReadsAsNone() = runBlocking {
        // Writes straight to the keys the repository reads, so an unparseable value and a wrongly
        // shaped one must both read back as null rather than throwing.
        storage.putString("MANIFEST_LATEST", "{not json")
        assertNull(repository.getLatestManifest())
        storage.putString("MANIFEST_CACHE_USAGE", "[]")
        assertNull(repository.getCacheUsageRecord())
    }
}
