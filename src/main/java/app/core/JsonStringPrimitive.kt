/*
 * A JsonPrimitive that stores the string form of any value, with isLenient driving isString,
 * quoting in toString, and equality.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "SEALED_INHERITOR_IN_DIFFERENT_MODULE", "SEALED_INHERITOR_IN_DIFFERENT_PACKAGE")
package app.core

import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.internal.printQuoted as appendQuoted

class JsonStringPrimitive(
    content: Any,
    isLenient: Boolean
) : JsonPrimitive() {
    override val content: String

    /**
     * Whether [toString] prints the content quoted.
     */
    val isLenient: Boolean

    override val isString: Boolean
        get() = isLenient

    init {
        // Only the string form is kept, so Int 42 and String "42" give equal content when
        // isLenient also matches.
        this.content = content.toString()
        this.isLenient = isLenient
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as JsonStringPrimitive
        if (isLenient != other.isLenient) return false
        if (content != other.content) return false
        return true
    }

    override fun hashCode(): Int {
        var result = isLenient.hashCode()
        result = 31 * result + content.hashCode()
        return result
    }

    override fun toString(): String {
        // With isLenient true, content 42 prints as "42" in quotes with escaping; otherwise it
        // prints as the raw text 42.
        return if (isLenient) {
            buildString { appendQuoted(content) }
        } else {
            content
        }
    }
}
