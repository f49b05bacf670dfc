/*
 * Values may be null; each key names an attribute of the event.
 */
package app.core

/**
 * Named values attached to an analytics event.
 */
interface AttributeSource {
    val attributes: Map<String, Any?>
}
