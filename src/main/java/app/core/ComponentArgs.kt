package app.core

/** The days a calendar lookup of ListenerRegistry covers. */
typealias ComponentArgs = DateRange
