package app.core

/** The days a schedule query covers (ManifestSummaryCalendar), both ends included. */
typealias ScheduleDateRange = DateRange

/** The date as text, yyyy-MM-dd (ManifestSummaryCalendar's toString). */
fun ScheduleDate.format(): String = toString()
