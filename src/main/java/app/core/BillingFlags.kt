/*
 * A process-wide flag; @JvmStatic gives Java callers static getMock and setMock.
 */
package app.core

/**
 * Billing flavour setting. A release build uses Play billing; only the mock flavour (or a test's
 * own call) sets [mock] to pick the in-app mock billing client.
 */
object BillingFlags {
    @JvmStatic
    var mock: Boolean = false

    fun isMock(): Boolean = mock
}
