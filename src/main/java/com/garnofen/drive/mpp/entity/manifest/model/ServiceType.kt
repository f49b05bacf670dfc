/*
 * Two service kinds with DELIVERY as the default; fromName matches exact upper-case names only and
 * throws IllegalArgumentException for any other, such as "delivery".
 */
package com.garnofen.drive.mpp.entity.manifest.model

enum class ServiceType {
    DELIVERY,
    PICKUP,
    ;

    companion object {

        val default = DELIVERY

        fun fromName(name: String): ServiceType {
            return when (name) {
                "DELIVERY" -> DELIVERY
                "PICKUP" -> PICKUP
                else -> throw IllegalArgumentException("$name is not a valid ServiceType name.")
            }
        }
    }
}
