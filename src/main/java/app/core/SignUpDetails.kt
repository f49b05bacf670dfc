package app.core

/**
 * What a new account is created with: the driver's name, e-mail and password, and the country
 * picked on the profile scene ([companyName] is sent as the profile's country_iso2).
 */
data class SignUpDetails(
    val email: String,
    val password: String,
    val fullName: String,
    val companyName: String,
)
