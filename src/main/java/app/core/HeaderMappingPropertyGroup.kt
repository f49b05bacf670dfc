/*
 * Holds a group number, untyped entries and a tick-visibility flag.
 */
package app.core

data class HeaderMappingPropertyGroup(
    val groupName: Int,
    val entries: List<*>,
    val isTickShown: Boolean,
)
