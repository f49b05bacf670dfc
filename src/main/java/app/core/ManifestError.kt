package app.core

/**
 * Why a manifest, its schedule or its GPS trace could not be loaded; errorCode is the HTTP code
 * when the backend answered.
 */
class ManifestError(message: String, val errorCode: Int? = null, cause: Throwable? = null) :
    Exception(message, cause)
