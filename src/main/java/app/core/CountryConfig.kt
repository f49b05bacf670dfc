package app.core

/** The country context the AWS geocoder and place lookup read (AppContext under their name). */
typealias CountryConfig = AppContext
