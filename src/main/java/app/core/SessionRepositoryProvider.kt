package app.core

import core.AddressBookRepository

/**
 * The signed-in session's local stores: the saved addresses, the status events and the active
 * manifest's cache.
 */
interface SessionRepositoryProvider {
    val addressBookRepository: AddressBookRepository

    val sessionRepository: StatusEventRepository

    val manifestCacheRepository: ManifestCacheRepository
}
