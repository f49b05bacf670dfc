/*
 * Builds a className@hash label for an object.
 */
package app.core

object ObjectDescriber {
    fun describe(obj: Any, classNameOverride: String?): String {
        // Anonymous classes have an empty simple name, so their full name is used instead.
        val defaultClassName = if (obj::class.java.isAnonymousClass) {
            obj::class.java.name
        } else {
            obj::class.java.simpleName
        }
        val className = classNameOverride ?: defaultClassName
        // Zero-padded to at least seven hex digits: identity hash 0x1a2b gives 0001a2b.
        val hex = String.format("%07x", System.identityHashCode(obj))
        return "$className@$hex"
    }
}
