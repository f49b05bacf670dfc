/*
 * Declares ten constants, each pairing a lowercase two-letter code with a display name written in
 * that language itself; no two constants share a code.
 */
package com.garnofen.drive.mpp.location.model

/**
 * An ISO 639-1 language code together with the language's native name.
 */
enum class NaturalLanguage(val code: String, val nativeName: String) {
    GERMAN("de", nativeName = "Deutsch"),
    ENGLISH("en", nativeName = "English"),
    SPANISH("es", nativeName = "Español"),
    FRENCH("fr", nativeName = "Français"),
    ITALIAN("it", nativeName = "Italiano"),
    DUTCH("nl", nativeName = "Nederlands"),
    POLISH("pl", nativeName = "Polski"),
    PORTUGUESE("pt", nativeName = "Português"),
    ROMANIAN("ro", nativeName = "Română"),
    RUSSIAN("ru", nativeName = "Русский"),
    ;

    /**
     * The empty companion lets extension functions be declared on NaturalLanguage.Companion and
     * called on the type name.
     */
    companion object
}
