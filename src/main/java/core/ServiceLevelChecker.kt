/*
 * Implements the policy by calling the given provider on each read of serviceLevel, and carries a
 * duration formatter for its callers.
 */
package core

import app.core.DurationFormatter
import com.garnofen.drive.mpp.entity.profile.subscription.ProductServiceLevel

/**
 * Reads the level from the subscription on every check, so an expiry or downgrade applies at
 * once; nothing is cached and there is no override.
 */
class ServiceLevelChecker(
    private val levelProvider: () -> ProductServiceLevel,
    val durationFormatter: DurationFormatter,
) : ServiceLevelPolicy {
    override val serviceLevel: ProductServiceLevel
        get() = levelProvider()
}
