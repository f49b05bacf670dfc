package app.core

/**
 * The groups that TraceSegmenter splits a GPS trace into, in trace order.
 */
data class TraceSegments(val segments: List<SuggestionGroup>)
