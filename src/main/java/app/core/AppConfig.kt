package app.core

/**
 * The installed build's identity: its version code and name and its package name.
 */
data class AppConfig(
    val versionCode: Int,
    val versionName: String,
    val packageName: String,
)
