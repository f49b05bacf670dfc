package app.core

/**
 * Holds the build's [AppConfig] for the whole process; the application sets it first thing in
 * onCreate, before anything reads it.
 */
object ConfigRegistry {
    /**
     * Volatile so the value set at startup is seen on every thread; null until set.
     */
    @Volatile
    var config: AppConfig? = null
}
