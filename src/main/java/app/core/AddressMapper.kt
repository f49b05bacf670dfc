package app.core

import com.garnofen.drive.mpp.entity.manifest.model.Address
import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderProperty

/**
 * Builds a waypoint's [Address] from the address cells of an imported CSV row.
 */
object AddressMapper {

    /** The row's address lines, city and postcode as mapped from its headers, in [countryCode]. */
    fun map(row: CsvRow, countryCode: String): Address = Address(
        countryCode = countryCode,
        line1 = row.addressLine1(),
        line2 = row.addressLine2(),
        line3 = row.properties[ManifestCsvHeaderProperty.ADDRESS_LINE_3],
        city = row.city(),
        postcode = row.postcode(),
    ).apply { fullAddress = row.fullAddress() }
}
