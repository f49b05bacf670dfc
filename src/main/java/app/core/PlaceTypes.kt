/*
 * Names must match enum names exactly, case included, and repeated names collapse into one entry
 * of the set.
 */
package app.core

import com.garnofen.drive.mpp.location.places.PlaceType

/**
 * Reads place types from their names (as the places service names them); unknown names are left
 * out.
 */
object PlaceTypes {
    fun fromNames(names: List<String>): Set<PlaceType> =
        names.mapNotNull { name -> PlaceType.values().firstOrNull { it.name == name } }.toSet()
}
