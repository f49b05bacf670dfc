package app.core

/** The days a schedule query covers (ManifestSummaryCalendar), both ends included. */
typealias ScheduleDateRange = DateRange
