package app.core

class Analytics(override val attributes: Map<String, Any?>): AttributeSource {

    override fun toString(): String = attributes.toString()

    /**
     * The attributes are copied before the entry is added, so this instance is unchanged. An
     * existing key is overwritten.
     */
    fun withEntry(key: String, value: Any?): Analytics {
        val map = attributes.toMutableMap()
        map[key] = value
        return Analytics(map)
    }

    companion object {

        fun fromMap(map: Map<String, Any?>): Analytics = Analytics(map)

        fun fromPairs(vararg pairs: Pair<String, Any?>) = Analytics(mapOf(*pairs))

        /** Hands a user event to [EventTracker], which passes it on to every listener. */
        fun logEvent(name: String, attrs: AttributeSource? = null) = EventTracker.INSTANCE.logUser(name, attrs)

        /** The name RouteConfigSetupPageComposer gives [logEvent]. */
        fun trackEvent(name: String) = logEvent(name)

        /** The factory as Java callers name it: `Analytics.FACTORY.fromMap(..)`. */
        @JvmField
        val FACTORY: Companion = this

        /** The other names callers give [fromPairs]. */
        fun of(vararg pairs: Pair<String, Any?>) = fromPairs(*pairs)

        fun create(vararg pairs: Pair<String, Any?>) = fromPairs(*pairs)

        /** The factory form some callers use: `Analytics.eventFactory.create(..)`. */
        val eventFactory: Companion get() = this

        /** A user event with its attributes, as [logEvent]. */
        fun track(name: String, attrs: AttributeSource? = null) = logEvent(name, attrs)

        /** A metric such as a payload's size, recorded by [EventTracker]. */
        fun recordPayloadSize(name: String, size: Int) = EventTracker.INSTANCE.recordMetric(name, size)

        fun logApiEvent(name: String, size: Int) = recordPayloadSize(name, size)

        fun mergeWithPrefixes(
            prefix1: String,
            dataMap1: AttributeSource,
            prefix2: String,
            dataMap2: AttributeSource,
        ): Analytics {
            // Equal prefixes would make keys from the two sources collide.
            require(prefix1 != prefix2) { "prefixes must not be the same" }
            val mergedDataMap = mutableMapOf<String, Any?>()
            for ((key, value) in dataMap1.attributes.entries) {
                mergedDataMap["$prefix1$key"] = value
            }
            for ((key, value) in dataMap2.attributes.entries) {
                // Different prefixes can still collide, e.g. "a"+"bc" and "ab"+"c". The second
                // source then wins.
                mergedDataMap["$prefix2$key"] = value
            }
            return Analytics.fromMap(mergedDataMap)
        }
    }
}
