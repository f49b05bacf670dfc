package app.core

/**
 * The main activity's subscription component is the subscription scope that
 * AndroidSubscriptionManagementComponent builds (getSubscriptionScope()).
 */
typealias SubscriptionComponent = SubscriptionScope
