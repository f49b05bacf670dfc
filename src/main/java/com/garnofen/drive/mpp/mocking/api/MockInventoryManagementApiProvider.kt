/*
 * Exposes mocked address book download and update APIs built from the FleetcoreMocker's mockers
 * and combines them into one AddressBookApiModule.
 */
package com.garnofen.drive.mpp.mocking.api

import app.core.AddressBookApiModule
import app.core.AddressBookDownloadApi
import app.core.AddressBookUpdateApi
import app.core.InventoryManagementApiProvider
import com.garnofen.drive.mpp.mocking.api.service.FleetcoreMocker

class MockInventoryManagementApiProvider(mocker: FleetcoreMocker) : InventoryManagementApiProvider {

    private val addressBookDownloadApiMocker = mocker.addressBookDownloadApi
    /**
     * Both APIs are created at construction, not lazily, so createMockApi runs as soon as this
     * provider is built.
     */
    override val addressBookApi: AddressBookDownloadApi = addressBookDownloadApiMocker.createMockApi()

    private val inventoryMocker = mocker.addressBookUpdateApi
    override val inventoryApi: AddressBookUpdateApi = inventoryMocker.createMockApi()

    override val addressBookApiModule by lazy { AddressBookApiModule(addressBookApi, inventoryApi) }
}
