/*
 * Holds fixed country reference data: three Country records, case-insensitive checks of a code
 * string against its alpha-2 and alpha-3 forms, and a nested set of rectangular latitude/longitude
 * boxes for single countries and wider regions. forCountryCode uppercases its input through
 * normalizeCode and maps alpha-2 codes onto those boxes, so many codes share one regional box and
 * any unmapped code yields null. In every box the first GeoPoint has the larger latitude and the
 * larger longitude, and the second has the smaller of each.
 */
package com.garnofen.drive.mpp.location.model

object CountryCodes {

    val irelandCode = Alpha2Code("IE")

    /**
     * Uses Kotlin's locale-invariant uppercase and does not trim, so "ie" becomes "IE" but " ie"
     * stays unmatched everywhere it is used.
     */
    fun normalizeCode(input : String) = input.uppercase()

    val unitedKingdom = Country(
        "United Kingdom",
        "United Kingdom",
        "GB", "GBR",
    )

    val ireland = Country(
        "Ireland",
        "Ireland",
        "IE", "IRL",
    )

    val unitedStates = Country(
        "United States",
        "United States",
        "US", "USA",
    )

    /**
     * Accepts either the two- or three-letter form in any case, so "irl" and "Ie" both give true.
     */
    fun isIreland(code: String): Boolean = code.uppercase() in arrayOf("IE", "IRL")
    fun isUnitedStates(code: String): Boolean = code.uppercase() in arrayOf("US", "USA")
    /**
     * Also accepts "UK", which forCountryCode does not map, so "uk" passes here while
     * forCountryCode("uk") returns null.
     */
    fun isUnitedKingdom(code: String): Boolean = code.uppercase() in arrayOf("GB", "UK", "GBR")

    /**
     * Every box is a fixed rectangle, and a regional box can overlap a country box:
     * westernEuropeBox, for example, covers much of germanyBox and franceBox.
     */
    object BoundingBoxes {
        val unitedKingdomBox = BoundingBox(
            GeoPoint.fromLatLng(59.04857338229796, 1.9824217692244215),
            GeoPoint.fromLatLng(49.202026425881655, -8.136040364045188),
        )

        val irelandBox = BoundingBox(
            GeoPoint.fromLatLng(55.32776979890074, -4.50755394516667),
            GeoPoint.fromLatLng(51.03648691334071, -12.000525899598735),
        )

        val franceBox = BoundingBox(
            GeoPoint.fromLatLng(51.67130378839485, 9.312611410248536),
            GeoPoint.fromLatLng(42.02114347933208, -5.74314714561131)
        )

        val germanyBox = BoundingBox(
            GeoPoint.fromLatLng(55.206546311897924, 17.365065522784107),
            GeoPoint.fromLatLng(46.51630006972125, 4.043332271002405)
        )

        val nordicBox = BoundingBox(
            GeoPoint.fromLatLng(68.05883460654093, 30.836247420992507),
            GeoPoint.fromLatLng(54.71845769308051, 3.740801481520358),
        )

        val iberiaBox = BoundingBox(
            GeoPoint.fromLatLng(43.14048853962393, 2.9410653134220515),
            GeoPoint.fromLatLng(35.91434480553892, -10.23765352873366)
        )

        val westernEuropeBox = BoundingBox(
            GeoPoint.fromLatLng(55.06775172111462, 19.18097333198721),
            GeoPoint.fromLatLng(41.45428779736951, -0.5211980912023361),
        )

        val easternEuropeBox = BoundingBox(
            GeoPoint.fromLatLng(59.76166701599491, 37.764037732168624),
            GeoPoint.fromLatLng(42.21834870750182, 10.641040506822723)
        )

        val unitedStatesBox = BoundingBox(
            GeoPoint.fromLatLng(50.59395508664146, -63.0261542040104),
            GeoPoint.fromLatLng(25.285119181147262, -127.10634856328336)
        )

        val canadaBox = BoundingBox(
            GeoPoint.fromLatLng(62.55001057862467, -57.14309486101206),
            GeoPoint.fromLatLng(45.54908768661636, -135.7374117598906)
        )

        val southAfricaBox = BoundingBox(
            GeoPoint.fromLatLng(-21.513967134555717, 36.30319385697257),
            GeoPoint.fromLatLng(-36.51182269157978, 9.96828389528291)
        )

        val middleEastBox = BoundingBox(
            GeoPoint.fromLatLng(43.35426911613621, 62.82568753363913),
            GeoPoint.fromLatLng(28.60085344253163, 21.96347608250198)
        )

        val singaporeBox = BoundingBox(
            GeoPoint.fromLatLng(1.501160392690214, 104.1088847895128),
            GeoPoint.fromLatLng(1.1800087662871428, 103.58469930641891)
        )

        val australiaBox = BoundingBox(
            GeoPoint.fromLatLng(-9.876775827140843, 157.37504879889818),
            GeoPoint.fromLatLng(-38.47502393610287, 109.0352074363552)
        )

        val newZealandBox = BoundingBox(
            GeoPoint.fromLatLng(-35.09062509319101, 178.6460352751973),
            GeoPoint.fromLatLng(-47.44576835276331, 164.06518579772467)
        )

        // Matches only two-letter codes: "de" becomes "DE" and returns germanyBox, while "DEU" or
        // "irl" fall through to null. Both "EL" and "GR" give easternEuropeBox, and a code listed
        // under a region never reaches a country box, so "IT" returns westernEuropeBox.
        fun forCountryCode(countryCode: String): BoundingBox? {
            // Normalizing first lets the upper-case branch labels match input in any case.
            return when(CountryCodes.normalizeCode(countryCode)) {
                "AE",
                "IL",
                "BH",
                "JO",
                "YE",
                "OM",
                "SA",
                "KW",
                "PS",
                "AZ",
                "QA",
                "LB",
                "TR",
                "IQ",
                "IR",
                "SY",
                    -> middleEastBox

                "BA",
                "HU",
                "SK",
                "RS",
                "MK",
                "ME",
                "RO",
                "EL",
                "GR",
                "CZ",
                "HR",
                "BG",
                "SI",
                "AL",
                "UA",
                "BY",
                "RU",
                "LT",
                "LV",
                "EE",
                "MD",
                "PL",
                "CY",
                    -> easternEuropeBox

                "NL",
                "BE",
                "LU",
                "IT",

                "MT",
                "CH",
                "AT",
                "LI",
                    -> westernEuropeBox

                "ES",
                "PT",
                    -> iberiaBox
                "FR" -> franceBox

                "DK",
                "NO",
                "SE",
                "FI",
                "IS",
                    -> nordicBox

                "DE" -> germanyBox

                "AU" -> australiaBox

                "NZ" -> newZealandBox

                "GB" -> unitedKingdomBox

                "IE" -> irelandBox

                "SG" -> singaporeBox

                "US" -> unitedStatesBox

                "ZA" -> southAfricaBox

                "CA" -> canadaBox

                else -> null

            }
        }
    }
}
