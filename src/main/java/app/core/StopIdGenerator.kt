/*
 * Reports a fixed delivery service type, with a dwell time read live from source.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ServiceType

/**
 * The service of a stop added from a place lookup: a delivery, with the dwell (service) time that
 * the manifest's configuration sets at the moment the stop is made.
 */
class StopIdGenerator(private val source: EndActivitySource) : AssignmentInfo {
    override val serviceType: ServiceType
        get() = ServiceType.DELIVERY

    /**
     * Read on every access, so a change to the configuration between two reads gives a different
     * value.
     */
    override val dwellTime: Duration
        get() = source.manifestConfig.serviceTime
}
