/*
 * Holds the type strings to compare with a sign-in response's type field, one per outcome.
 */
package core

/**
 * The kinds of answer the Google sign-in endpoint gives (GoogleAuthResponseBody.type).
 */
object TokenTypes {
    const val EXISTING_USER_LOGGED_IN = "existing_user_logged_in"
    const val EXISTING_USER_PASSWORD_REQUIRED = "existing_user_password_required"
    const val NEW_USER_CREATED = "new_user_created"
}
