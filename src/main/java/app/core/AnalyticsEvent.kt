package app.core

/** An analytics event's attributes (Analytics.create / of / fromPairs build them). */
typealias AnalyticsEvent = Analytics
