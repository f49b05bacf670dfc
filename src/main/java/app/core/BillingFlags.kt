package app.core

/**
 * Billing flavour setting. A release build uses Play billing; the system property
 * `garnofen.mock=true` (the mock flavour, as FlavourFlags) selects the in-app mock billing client.
 */
object BillingFlags {
    fun isMock(): Boolean = System.getProperty("garnofen.mock").toBoolean()
}
