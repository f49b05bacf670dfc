/*
 * Wraps an AtomicDriverProfile so that callers depend on a plain get() for the User instead of on
 * the holder.
 */
package app.core

import com.garnofen.drive.mpp.entity.profile.session.AtomicDriverProfile
import com.garnofen.drive.mpp.entity.profile.session.User

/** The driver's current profile, read from the session's profile holder on each call. */
class UserProvider(private val profile: AtomicDriverProfile) {
    fun get(): User = profile.userProfile
}
