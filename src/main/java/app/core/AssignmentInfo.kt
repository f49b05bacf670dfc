/*
 * Implementers supply both values, and neither may be null.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ServiceType

/**
 * What a stop added to the manifest starts with: its service type and its dwell time.
 */
interface AssignmentInfo {
    val serviceType: ServiceType

    val dwellTime: Duration
}
