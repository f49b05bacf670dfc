package app.core

/** The main session's address finder RIB is its address finder component. */
typealias AddressFinderRib = AddressFinderComponent
