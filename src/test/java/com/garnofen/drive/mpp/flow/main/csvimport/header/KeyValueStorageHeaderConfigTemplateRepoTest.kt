/*
 * Checks that the header mapping chosen for one CSV import is saved to SharedPreferences and
 * offered again for the next import, using Robolectric's real preferences file. Each step builds a
 * new repo through repo(), so every read comes from storage and never from a field of an earlier
 * repo instance.
 */
package com.garnofen.drive.mpp.flow.main.csvimport.header

import android.app.Application
import android.content.Context
import com.garnofen.drive.androidcore.storage.SharedPreferencesKeyValueStorage
import com.garnofen.drive.mpp.flow.main.csvimport.header.FileHeader.ColumnNumberFileHeader
import com.garnofen.drive.mpp.flow.main.csvimport.header.FileHeader.CustomFileHeader
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KeyValueStorageHeaderConfigTemplateRepoTest {

    private val storage = SharedPreferencesKeyValueStorage(
        RuntimeEnvironment.getApplication().getSharedPreferences("file-import", Context.MODE_PRIVATE)
    )

    private fun repo() = KeyValueStorageHeaderConfigTemplateRepo(storage, inlineSchedulers, Json)

    @Test
    fun theLastHeaderMappingIsOfferedForTheNextFile() {
        // Robolectric gives every test a fresh application, so nothing has been saved yet.
        assertNull(repo().currentHeaderConfig)
        val mapping = ManifestCsvHeaderConfig(
            isNamedHeaders = false,
            addressLine1 = ColumnNumberFileHeader(0),
            postcode = ColumnNumberFileHeader(3),
            notes = CustomFileHeader("Driver notes"),
        )

        repo().setCurrentHeaderConfig(mapping)

        assertEquals(mapping, repo().currentHeaderConfig)
    }

    @Test
    fun aColumnNamedWithDigitsReloadsAsThatName() {
        // A header name made only of digits must come back as a custom header, not as a column
        // number.
        val mapping = ManifestCsvHeaderConfig(isNamedHeaders = true, addressLine1 = CustomFileHeader("2"))

        repo().setCurrentHeaderConfig(mapping)

        assertEquals(mapping, repo().currentHeaderConfig)
    }

    @Test
    fun aDamagedSavedMappingIsIgnored() {
        // Writes truncated JSON straight under the key the repo reads. A saved value that will not
        // parse must give null, not an exception.
        storage.putString("defaultFileImportHeaderConfig", "{\"city\": ")
        assertNull(repo().currentHeaderConfig)
    }
}
