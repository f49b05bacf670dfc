package app.core

/** A form field's validation error: the message shown under the field. */
data class FieldError(val message: String)
