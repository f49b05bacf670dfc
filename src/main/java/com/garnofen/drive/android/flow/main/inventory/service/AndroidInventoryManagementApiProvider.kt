package com.garnofen.drive.android.flow.main.inventory.service

import app.core.AddressBookApiModule
import app.core.AddressBookDownloadApi
import app.core.AddressBookUpdateApi
import com.badoo.reaktive.scheduler.Scheduler
import app.core.ApiClientProvider
import app.core.InventoryManagementApiProvider

class AndroidInventoryManagementApiProvider(
    internal val apiConfig: Scheduler,
    internal val apiClientProvider: ApiClientProvider
) : InventoryManagementApiProvider {

    /**
     * Each API is created on first use, and every later getter call returns that same instance.
     */
    override val addressBookApi: AddressBookDownloadApi by lazy { AndroidAddressBookDownloadApi(this) }
    override val inventoryApi: AddressBookUpdateApi by lazy { AndroidAddressBookUpdateApi(this) }
    /**
     * The module reads both APIs through their properties, so it shares the same lazy instances
     * rather than creating its own.
     */
    override val addressBookApiModule by lazy { AddressBookApiModule(addressBookApi, inventoryApi) }
}
