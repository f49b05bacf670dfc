/*
 * Navigation directions carrying only an action id and an always-empty argument bundle, and
 * equality and hashing use just the class and the id.
 */
package app.core

import android.os.Bundle
import androidx.navigation.NavDirections

internal class NavActionWithId(
    override val actionId: Int
) : NavDirections {

    override val arguments: Bundle = Bundle()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as NavActionWithId

        if (actionId != other.actionId) return false

        return true
    }

    override fun hashCode(): Int {
        // For example, action id 5 hashes to 36.
        return 31 + actionId
    }

    override fun toString(): String {
        return "ActionOnlyNavDirections(actionId=$actionId)"
    }
}
