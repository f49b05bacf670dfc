/*
 * Abstract base for start-activity config events, each tagged with a subtype.
 */
package com.garnofen.drive.mpp.entity.manifest.config

abstract class StartActivityConfigEvent(val subType: SubType) {

    /**
     * All three nested events pass StartLocation, so subType alone cannot tell them apart.
     */
    class StartLocationEvent : StartActivityConfigEvent(SubType.StartLocation)
    class StartLocationConfigEvent : StartActivityConfigEvent(SubType.StartLocation)
    class StartLocationRequestEvent : StartActivityConfigEvent(SubType.StartLocation)

    enum class SubType {
        StartLocation
    }
}
