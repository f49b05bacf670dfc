package com.garnofen.drive.mpp.location.geocode

/** The open Places autocomplete session a lookup runs under (GooglePlaceFinder). */
typealias LiveAutocompleteSessionToken = core.AutocompleteSession
