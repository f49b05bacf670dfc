package app.core

/**
 * Marker for what a Filter matches and applies itself to.
 */
interface Criteria
