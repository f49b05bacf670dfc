/*
 * Holds the optional geocoders for one file import and the mapper applied to a found result.
 */
package app.core

/**
 * The geocoders a file import looks its rows up with. CsvRowGeocodeProcess tries them in turn
 * (default, AWS, tertiary, secondary) until one finds the row inside the import's box; a geocoder
 * that is not set is skipped. [resultMapper] turns the found result into the one the row keeps.
 */
class GeocodeConfig(
    val defaultGeocoder: CountryProvider?,
    val awsGeocoder: CountryProvider?,
    val tertiaryGeocoder: CountryProvider?,
    val secondaryGeocoder: CountryProvider?,
    val resultMapper: ResultMapper = ResultMapper { it },
) {
    // By default the mapper returns the result unchanged.
    fun interface ResultMapper {
        fun map(result: GeocodeResult): GeocodeResult
    }
}
