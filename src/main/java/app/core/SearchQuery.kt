/*
 * A case-insensitive substring filter over candidate strings.
 */
package app.core

/**
 * The text of a search on the profile's lists (CountryRepository builds one from what is typed):
 * a candidate matches when it contains the text, ignoring case; a blank text matches every one.
 */
class SearchQuery(val text: String) {
    /**
     * With the text " ber ", the trimmed "ber" matches "Berlin". A null candidate fails unless the
     * text is blank.
     */
    fun matches(candidate: String?): Boolean =
        text.isBlank() || candidate?.contains(text.trim(), ignoreCase = true) == true
}
