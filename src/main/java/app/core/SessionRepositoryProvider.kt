/*
 * Three read-only properties, one per store. Each implementation decides how its stores are
 * opened.
 */
package app.core

import core.AddressBookRepository

/**
 * The main session's stored repositories (AndroidMainSessionRepositoryProvider opens them on the
 * device): the address book, the MA status events not yet delivered, and the cached manifests.
 */
interface SessionRepositoryProvider {
    val addressBookRepository: AddressBookRepository
    val sessionRepository: StatusEventRepository
    val manifestCacheRepository: ManifestCacheRepository
}
