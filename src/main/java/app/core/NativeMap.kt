package app.core

/** The map that the Android map canvas draws its layers' items on. */
typealias NativeMap = com.google.android.gms.maps.GoogleMap
