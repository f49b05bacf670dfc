/*
 * Sealed hierarchy of main-session route states; three carry a snapshot, a manager or a message,
 * and three are singletons with no data.
 */
package com.garnofen.drive.mpp.flow.main.root

import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager

/**
 * Represents the current route state for the main session.
 */
sealed class MainSessionRoute {
    class SnapshotRoute(val snapshot: ManifestSnapshot) : MainSessionRoute()
    
    /**
     * Built by the sub-rib factory whenever an active manifest rib is created, wrapping that rib's
     * manifest manager.
     */
    class ManifestRoute(val manager: ManifestManager) : MainSessionRoute()
    
    object IdleRoute : MainSessionRoute()
    
    class MessageRoute(private val message: String) : MainSessionRoute()
    
    object ResetRoute : MainSessionRoute()
    
    object DismissRoute : MainSessionRoute()
}
