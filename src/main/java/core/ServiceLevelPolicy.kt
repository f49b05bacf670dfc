/*
 * A single read-only property that implementers compute; ServiceLevelChecker reads it fresh from a
 * provider each time.
 */
package core

import com.garnofen.drive.mpp.entity.profile.subscription.ProductServiceLevel

/**
 * The service level the driver's subscription grants now; features that need STANDARD check it
 * each time they are used.
 */
interface ServiceLevelPolicy {
    val serviceLevel: ProductServiceLevel
}
