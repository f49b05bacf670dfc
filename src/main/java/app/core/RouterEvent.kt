/*
 * Carries two router requests. They are plain classes, not data classes or objects, so two
 * separate instances are never equal, even two Onboarding ones.
 */
package app.core

/**
 * What the subscription flow asks the main screen's router to show: the onboarding, or the
 * first session of a new user with the account's subscription.
 */
sealed class RouterEvent {
    class Onboarding : RouterEvent()

    class FirstSession(val subscriptionState: SubscriptionAccountState) : RouterEvent()
}
