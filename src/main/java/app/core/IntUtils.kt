package app.core

// Int-backed value type; the companion exposes its two predefined values.
@JvmInline
value class IntUtils(val value: Int) {
    /**
     * Both accessors return a plain Int, not an IntUtils instance.
     */
    companion object {
        fun getDefaultValue(): Int = Constants2.defaultValue()

        fun getFallbackValue(): Int = Constants2.fallbackValue()
    }
}
