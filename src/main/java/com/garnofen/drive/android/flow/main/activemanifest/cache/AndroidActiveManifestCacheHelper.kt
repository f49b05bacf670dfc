/*
 * Holds Android-side switches for the active manifest cache and clears the stored data behind it.
 * Both clear methods build their repository on the calling thread, then launch the clear on an IO
 * coroutine and return before it finishes. The enabled flag sits in the settings key-value store
 * under "MANIFEST_CACHE_ENABLED": a missing value or a read error counts as enabled.
 */
package com.garnofen.drive.android.flow.main.activemanifest.cache

import android.content.Context
import app.core.Analytics
import app.core.EventTracker
import com.garnofen.drive.mpp.api.service.JsonSerializationProvider
import app.core.KeyValueStorage as KeyValueStore
import app.core.SettingsStore
import com.garnofen.drive.mpp.flow.main.activemanifest.cache.KeyValueManifestCacheRepository
import com.garnofen.drive.mpp.util.log.Axe
import com.garnofen.drive.persist.db.AndroidMainSessionRepositoryProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal object AndroidActiveManifestCacheHelper {

    internal fun clearMaStatusEventCache(context: Context) {
        // The catch covers only building the repository and launching the coroutine; a failure
        // inside clearEvents is not caught here.
        try {
            val repo = AndroidMainSessionRepositoryProvider(context).sessionRepository
            CoroutineScope(Dispatchers.IO).launch {
                repo.clearEvents()
            }
        } catch (_: Throwable) {
            //ignore
        }
    }

    internal fun clearManifestCache(context: Context) {
        // The store and serializer are made fresh on each call; the repository reads and writes
        // through this store.
        val store: KeyValueStore = SettingsStore.INSTANCE.createKeyValueStorage(context)
        val jsonSerializer = JsonSerializationProvider.generateJsonSerializer()
        val manifestCacheRepository = KeyValueManifestCacheRepository(
            json = jsonSerializer,
            keyValueStore = store
        )
        CoroutineScope(Dispatchers.IO).launch {
            manifestCacheRepository.clear()
        }
    }


    internal fun isManifestCacheEnabled(context: Context): Boolean {
        return try {
            val store = SettingsStore.INSTANCE.createKeyValueStorage(context)
            // This returns straight from the try, and a missing (null) value falls back to true.
            return store.getBoolean("MANIFEST_CACHE_ENABLED") ?: true
        } catch (t: Throwable) {
            Axe.logError("anacmacahe-iamce", t)
            // A read failure is logged and also counts as enabled.
            true
        }
    }

    internal fun setManifestCacheEnabled(context: Context, isEnabled: Boolean) {
        try {
            // The tracking call sits in the same try as the write, so if it throws, the new value
            // is not stored.
            EventTracker.INSTANCE.logUser(
                "manifestCache_enabled_toggle",
                Analytics.fromPairs("isEnabled" to isEnabled)
            )
            val store = SettingsStore.INSTANCE.createKeyValueStorage(context)
            store.putBoolean(
                "MANIFEST_CACHE_ENABLED",
                isEnabled
            )
        } catch (t: Throwable) {
            Axe.logError("anacmacahe-se", t)
        }
    }

}
