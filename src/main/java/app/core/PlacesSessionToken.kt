package app.core

/** A Places autocomplete session as a place lookup reads it (GoPlainGec). */
typealias PlacesSessionToken = core.AutocompleteSession
