package com.garnofen.drive.android.flow.main.inventory.service

import app.core.AddressBookApiModule
import app.core.AddressBookDownloadApi
import app.core.AddressBookUpdateApi
import core.ApiConfig
import app.core.ApiClientProvider
import app.core.InventoryManagementApiProvider

class AndroidInventoryManagementApiProvider(
    internal val apiConfig: ApiConfig,
    internal val apiClientProvider: ApiClientProvider
) : InventoryManagementApiProvider {

    /**
     * Each API is created on first use, and every later getter call returns that same instance.
     */
    private val addressBookDownloadApi by lazy { AndroidAddressBookDownloadApi(this) }
    private val addressBookUpdateApi by lazy { AndroidAddressBookUpdateApi(this) }
    /**
     * The module reads both APIs through the getters, so it shares the same lazy instances rather
     * than creating its own.
     */
    private val addressBookApiModule by lazy { AddressBookApiModule(getAddressBookDownloadApi(), getAddressBookUpdateApi()) }

    override fun getAddressBookUpdateApi(): AddressBookUpdateApi = addressBookUpdateApi
    override fun getAddressBookApiModule(): AddressBookApiModule = addressBookApiModule
    override fun getAddressBookDownloadApi(): AddressBookDownloadApi = addressBookDownloadApi
}
