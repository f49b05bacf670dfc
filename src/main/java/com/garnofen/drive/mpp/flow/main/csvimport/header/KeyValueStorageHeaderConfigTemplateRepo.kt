/*
 * Keeps one CSV header configuration in memory and persists it as a JSON object under a single
 * storage key. The constructor starts a background load that fills the cache, and
 * setCurrentHeaderConfig updates the cache at once, then writes to storage on the io scheduler.
 * The getter reads only the cache and never touches storage. Each column reference is stored as a
 * string: a named header as its own text, a column number as a prefix followed by the index, and
 * an unset column as JSON null.
 */
package com.garnofen.drive.mpp.flow.main.csvimport.header

import app.core.FileAccessProvider
import kotlinx.serialization.json.Json
import app.core.KeyValueStorage
import app.core.SchedulerProvider
import com.garnofen.drive.mpp.scaffold.rx.scheduleImmediately
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject

class KeyValueStorageHeaderConfigTemplateRepo(
    private val storage: KeyValueStorage,
    private val scheduler: SchedulerProvider,
    private val json: Json
) : FileAccessProvider {

    /**
     * Volatile because the io task writes this field while callers read it from their own threads.
     * Null means nothing has loaded yet or nothing valid is stored.
     */
    @Volatile private var cachedConfig: ManifestCsvHeaderConfig? = null

    init {
        // The load only starts here, so currentHeaderConfig can return null until the io task
        // completes.
        preloadHeaderConfig()
    }

    override val currentHeaderConfig: ManifestCsvHeaderConfig?
        get() = cachedConfig

    override fun setCurrentHeaderConfig(config: ManifestCsvHeaderConfig) {
        // The cache is set before the write is scheduled, so the getter returns the new config
        // straight away while the save happens off the calling thread.
        cachedConfig = config
        scheduler.io().scheduleImmediately {
            saveHeaderConfig(config)
        }
    }

    private fun preloadHeaderConfig() {
        scheduler.io().scheduleImmediately {
            cachedConfig = loadHeaderConfig()
        }
    }

    /**
     * Returns null when the key is absent. A missing or non-boolean isNamedHeaders falls back to
     * true, and each column key that is missing, null or not a primitive gives a null field.
     */
    private fun loadHeaderConfig(): ManifestCsvHeaderConfig? {
        return try {
            val string = storage.getString("defaultFileImportHeaderConfig") ?: return null
            val jsonObject = json.parseToJsonElement(string).jsonObject
            ManifestCsvHeaderConfig(
                isNamedHeaders = (jsonObject["isNamedHeaders"] as? JsonPrimitive)?.booleanOrNull ?: true,
                fullAddress = jsonObject.getColumnRef("fullAddress"),
                addressLine1 = jsonObject.getColumnRef("addressLine1"),
                addressLine2 = jsonObject.getColumnRef("addressLine2"),
                addressLine3 = jsonObject.getColumnRef("addressLine3"),
                city = jsonObject.getColumnRef("city"),
                postcode = jsonObject.getColumnRef("postcode"),
                latitude = jsonObject.getColumnRef("latitude"),
                longitude = jsonObject.getColumnRef("longitude"),
                trackingNumber = jsonObject.getColumnRef("trackingNumber"),
                contactName = jsonObject.getColumnRef("contactName"),
                phoneNumber = jsonObject.getColumnRef("phoneNumber"),
                notes = jsonObject.getColumnRef("notes"),
                serviceType = jsonObject.getColumnRef("serviceType"),
                dwellTime = jsonObject.getColumnRef("dwellTime"),
                earlyTimeCommit = jsonObject.getColumnRef("earlyTimeCommit"),
                lateTimeCommit = jsonObject.getColumnRef("lateTimeCommit")
            )
        } catch (ex: Exception) {
            // A string that is not valid JSON or not an object makes jsonObject throw. That
            // exception is caught here and treated as no saved config.
            null
        }
    }

    private fun saveHeaderConfig(config: ManifestCsvHeaderConfig) {
        // Every field is written, with unset ones as JSON null, and getColumnRef turns those back
        // into null on load.
        val element = JsonObject(
            mapOf(
                "isNamedHeaders" to JsonPrimitive(config.isNamedHeaders),
                "fullAddress" to config.fullAddress.toJsonPrimitive(),
                "addressLine1" to config.addressLine1.toJsonPrimitive(),
                "addressLine2" to config.addressLine2.toJsonPrimitive(),
                "addressLine3" to config.addressLine3.toJsonPrimitive(),
                "city" to config.city.toJsonPrimitive(),
                "postcode" to config.postcode.toJsonPrimitive(),
                "latitude" to config.latitude.toJsonPrimitive(),
                "longitude" to config.longitude.toJsonPrimitive(),
                "trackingNumber" to config.trackingNumber.toJsonPrimitive(),
                "contactName" to config.contactName.toJsonPrimitive(),
                "phoneNumber" to config.phoneNumber.toJsonPrimitive(),
                "notes" to config.notes.toJsonPrimitive(),
                "serviceType" to config.serviceType.toJsonPrimitive(),
                "dwellTime" to config.dwellTime.toJsonPrimitive(),
                "earlyTimeCommit" to config.earlyTimeCommit.toJsonPrimitive(),
                "lateTimeCommit" to config.lateTimeCommit.toJsonPrimitive()
            )
        )
        val format = json
        storage.putString(
            "defaultFileImportHeaderConfig",
            format.encodeToString(element)
        )
    }

    /**
     * For example, column 3 is written as the prefix followed by 3, a named header "Postcode" is
     * written as "Postcode", and null becomes JsonNull.
     */
    private fun FileHeader?.toJsonPrimitive(): JsonPrimitive {
        return if (this != null) JsonPrimitive(formatColumnRef(this)) else JsonNull
    }

    private fun JsonObject.getColumnRef(key: String): FileHeader? {
        // contentOrNull yields null for JsonNull, so stored nulls round-trip to null without
        // reaching parseColumnRef.
        val stringVal = (this.jsonObject[key] as? JsonPrimitive)?.contentOrNull ?: return null
        return parseColumnRef(stringVal)
    }

    companion object {

        // Column-number headers are stored as a prefix followed by the index; anything else is a named header.
        fun parseColumnRef(ref: String): FileHeader {
            // Only a ref that carries the prefix is read as a column number, so
            // "Acme.COLUMN-3" gives column 3, and an all-digit ref such as "7" stays a named
            // header.
            val columnNumber = if (ref.startsWith("Acme.COLUMN-")) ref.substringAfter("Acme.COLUMN-").toIntOrNull() else null
            // toIntOrNull fails on a non-numeric or overflowing suffix, so such a ref is kept
            // whole as a named header.
            return if (columnNumber != null) {
                FileHeader.ColumnNumberFileHeader(columnNumber)
            } else {
                FileHeader.CustomFileHeader(ref)
            }
        }

        /**
         * This is the inverse of parseColumnRef. A named header whose text is the prefix followed
         * by digits reads back as a column number.
         */
        fun formatColumnRef(columnRef: FileHeader): String = when (columnRef) {
            is FileHeader.CustomFileHeader -> columnRef.name
            is FileHeader.ColumnNumberFileHeader -> "Acme.COLUMN-${columnRef.columnIndex}"
        }
    }
}
