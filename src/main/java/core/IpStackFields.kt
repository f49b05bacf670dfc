/*
 * Reads the access key from a JVM system property on every call, giving an empty string when it is
 * unset.
 */
package core

/**
 * Settings of the ipstack lookup. The access key is a setting (system property
 * garnofen.ipstack.accessKey), empty by default, like DefaultApiConfig's credentials.
 */
object IpStackFields {
    @JvmStatic
    fun accessKey(): String = System.getProperty("garnofen.ipstack.accessKey", "")
}
