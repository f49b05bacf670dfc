/*
 * Looks up each suggestion's location reference in the stop source and puts the saved alias in as
 * its primary text.
 */
package app.core

/**
 * Names the autocomplete suggestions that the driver's address book already holds by the saved
 * entry's alias (the Google place finder's results, before they are shown).
 */
class WaypointMapper(private val stopSource: StopSource) {
    fun map(result: LookupResult): LookupResult =
        result.copy(results = result.results.map { suggestion ->
            val entry = stopSource.findEntry(suggestion.locationReference)
            // A missing entry or a blank alias leaves the suggestion as it came, so an empty alias
            // never replaces the name.
            if (entry == null || entry.alias.isBlank()) suggestion else suggestion.copy(primary = entry.alias)
        })
}
