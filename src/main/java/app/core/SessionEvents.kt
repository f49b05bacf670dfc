/*
 * Copies three session fields into EventTracker's shared state under fixed keys.
 */
package app.core

/**
 * Records the driver's current session in the analytics state, so events logged after a session
 * change carry the driver, country and subscription they were logged under.
 */
object SessionEvents {
    /**
     * The keys are fixed strings, so analytics must read them by exactly these names.
     */
    fun record(session: AppSession) {
        EventTracker.INSTANCE.putState("userId", session.user().userId)
        EventTracker.INSTANCE.putState("country", session.user().countryCode.toString())
        EventTracker.INSTANCE.putState("subscriptionSku", session.subscriptionInfo().account.subscriptionProduct.sku)
    }
}
