/*
 * Builds the repositories exposed through SessionRepositoryProvider and wires them to one lazily
 * created AppDatabase, one MapperFactory and one key-value storage. The address book and status
 * event repositories take their DAOs from that database. The address book and manifest cache
 * repositories share the same key-value store.
 */
package com.garnofen.drive.persist.db

import android.content.Context
import app.core.AppDatabase
import app.core.EntityIdListMapper
import com.garnofen.drive.mpp.entity.converter.LocationJsonConverter as LocationConverter
import app.core.MapperFactory
import app.core.SessionRepositoryProvider
import app.core.SettingsStore as SettingsFactory
import app.core.KeyValueStorage as SettingsStore
import app.core.StatusEventRepository
import com.garnofen.drive.mpp.flow.main.activemanifest.cache.KeyValueManifestCacheRepository
import app.core.ManifestCacheRepository
import com.garnofen.drive.persist.addressbook.repo.AddressBookDatabase
import com.garnofen.drive.persist.addressbook.repo.RoomAddressBookRepository
import com.garnofen.drive.persist.mastatus.repo.MaStatusEventDatabase

class AndroidMainSessionRepositoryProvider(
    applicationContext: Context,
) : SessionRepositoryProvider {
    /**
     * The database is created on first access, and since the repository properties below are built
     * in the constructor, that first access happens during construction.
     */
    private val databaseProvider: AppDatabase by lazy {
        AppDatabase(context = applicationContext)
    }

    /**
     * These are getters rather than stored fields, so each read goes through the lazy database.
     */
    private val addressBookDatabase: AddressBookDatabase
        get() = databaseProvider.addressBookDatabase

    private val maStatusDatabase: MaStatusEventDatabase
        get() = databaseProvider.maStatusDatabase

    /**
     * Every mapperFactory.create() call below is served by this single factory, with the mapper
     * type inferred from the parameter it fills.
     */
    private val mapperFactory: MapperFactory = MapperFactory()

    /**
     * Kotlin initializes properties in declaration order, so this must stay above
     * addressBookRepository and manifestCacheRepository. Both read it while being constructed and
     * would otherwise get an uninitialized value.
     */
    private val keyValueStore: SettingsStore = SettingsFactory.INSTANCE.createKeyValueStorage(
        applicationContext,
    )

    override val addressBookRepository: RoomAddressBookRepository = RoomAddressBookRepository(
        dao = addressBookDatabase.getAddressBookDao(),
        encoder = mapperFactory.create(),
        decoder = mapperFactory.create(),
        settings = keyValueStore,
    )

    override val sessionRepository: StatusEventRepository = StatusEventRepository(
        entityMapper = EntityIdListMapper(),
        locationConverter = LocationConverter(),
        dao = maStatusDatabase.getMaStatusEventDao(),
        jsonMapper = mapperFactory.create(),
    )

    override val manifestCacheRepository: ManifestCacheRepository = KeyValueManifestCacheRepository(
        json = mapperFactory.create(),
        keyValueStore = keyValueStore,
    )
}
