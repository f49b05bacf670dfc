package com.garnofen.drive.mpp.scaffold.error

class UnexpectedValueException(message: String) : RuntimeException(message) {

    companion object {
        /**
         * A factory method to create the exception with a formatted message.
         */
        fun create(field: String, value: String) =
            UnexpectedValueException("Encountered an unexpected value for '$field': '$value'")
    }
}
