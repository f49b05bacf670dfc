package app.core

import com.garnofen.drive.mpp.entity.manifest.model.Address
import com.garnofen.drive.mpp.location.model.Country
import com.garnofen.drive.mpp.location.model.CountryCodes

/**
 * Helper class to parse addresses.
 */
object AddressParser {

    /**
     * Build an [Address] from the given address info.
     */
    fun toAddress(addressInfo: AddressInfo, countryCode: String): Address = Address(
        countryCode = countryCode,
        line1 = addressInfo.primary.toString(),
        line2 = addressInfo.secondary.toString(),
    )

    /**
     * Build an [Address] from one line of text with comma-separated parts: the first part is
     * line 1, a last part after two or more is the city, and any parts between make line 2.
     * For example "1 Main St, Unit 2, Dublin" gives line1 "1 Main St", line2 "Unit 2", city
     * "Dublin".
     */
    fun parse(text: String, countryCode: String = ""): Address {
        val parts = text.split(',').map { it.trim() }.filter { it.isNotEmpty() }
        return Address(
            countryCode = countryCode,
            line1 = parts.firstOrNull() ?: text.trim(),
            line2 = if (parts.size > 2) parts.subList(1, parts.size - 1).joinToString(", ") else null,
            city = if (parts.size >= 2) parts.last() else null,
        )
    }

    /**
     * Try to find out postcode from address lines and country code.
     *
     * @param addressLines Address lines to try
     * @param countryInfo Country info to use
     */
    fun findPostcode(addressLines: List<String>, countryInfo: Country): String? {
        // With no lines there is nothing to match, so null comes back before the country is looked
        // at.
        if (addressLines.isEmpty()) {
            return null
        }

        // The country code is uppercased first, so "ie" and "IE" select the same pattern.
        return countryInfo.alpha2.uppercase()
            .let {
                when {
                    CountryCodes.isUnitedKingdom(it) -> {
                        // The second value says whether a line is uppercased before matching; it
                        // is true for UK, IE and CA.
                        Regex("^[A-Z]{1,2}\\d[A-Z\\d]? ?\\d[A-Z]{2}$", RegexOption.IGNORE_CASE) to true
                    }

                    it == "IE" -> {
                        // This pattern is bounded by \b rather than anchored, so a postcode inside
                        // a longer line still matches.
                        Regex(
                        "\\b(?:(a(4[125s]|6[37]|7[5s]|[8b][1-6s]|9[12468b])|c1[5s]|d([0o][1-9sb]|1[0-8osb]|2[024o]|6w)|" +
                            "e(2[15s]|3[24]|4[15s]|[5s]3|91)|f(12|2[368b]|3[15s]|4[25s]|[5s][26]|9[1-4])|" +
                            "h(1[2468b]|23|[5s][34]|6[25s]|[79]1)|k(3[246]|4[5s]|[5s]6|67|7[8b])|" +
                            "n(3[79]|[49]1)|p(1[247]|2[45s]|3[126]|4[37]|[5s][16]|6[17]|7[25s]|[8b][15s])|" +
                            "r(14|21|3[25s]|4[25s]|[5s][16]|9[35s])|t(12|23|34|4[5s]|[5s]6)|" +
                            "v(1[45s]|23|3[15s]|42|9[2-5s])|w(12|23|34|91)|x(3[5s]|42|91)|" +
                            "y(14|2[15s]|3[45s]))\\s?[abcdefhknoprtsvwxy\\d]{4})\\b",
                            RegexOption.IGNORE_CASE,
                        ) to true
                    }

                    it == "US" -> {
                        Regex("^\\d{5}(?:[-\\s]?\\d{4})?$", RegexOption.IGNORE_CASE) to false
                    }

                    it == "DE" -> {
                        // Two five-digit values are excluded by the negative lookahead even though
                        // the ranges would otherwise allow them.
                        Regex("^(?!01000|99999)(0[1-9]\\d{3}|[1-9]\\d{4})$", RegexOption.IGNORE_CASE) to false
                    }

                    it == "FR" -> {
                        Regex("^(?:[0-8]\\d|9[0-8])\\d{3}$", RegexOption.IGNORE_CASE) to false
                    }

                    it == "CA" -> {
                        Regex("^(?:[A-Z]\\d[A-Z][ -]?\\d[A-Z]\\d)$", RegexOption.IGNORE_CASE) to true
                    }

                    it == "AU" -> {
                        // Alternation binds loosely here: ^ applies to the first branch and $ to
                        // the second, so partial matches within a line can pass.
                        Regex("^(0[289][0-9]{2})|([1-9][0-9]{3})$", RegexOption.IGNORE_CASE) to false
                    }

                    else -> {
                        // Unsupported countries give null, and the whole lookup then returns null.
                        null // Not supported.
                    }
                }
            }
            ?.let { (regex, needsUpperCase) ->
                // Return the last line that matches, checking from the bottom.
                addressLines.asReversed()
                    .firstOrNull { addressLine ->
                        val candidate = if (needsUpperCase) addressLine.trim().uppercase() else addressLine.trim()
                        // The whole matching line is returned, not just the matched postcode.
                        regex.containsMatchIn(candidate)
                    }
            }
    }
}
