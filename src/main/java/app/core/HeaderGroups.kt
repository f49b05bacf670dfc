package app.core

/**
 * The header-mapping page's property groups: the three alternative ways to locate stops (full
 * address, address details, coordinates) and the optional stop details.
 */
data class HeaderGroups(
    val fullAddress: HeaderMappingPropertyGroup,
    val addressDetails: HeaderMappingPropertyGroup,
    val coordinates: HeaderMappingPropertyGroup,
    val optional: HeaderMappingPropertyGroup,
)
