/*
 * Adapts a fixed Gson FieldNamingPolicy to the FieldNamingStrategy interface by delegating each
 * field's name translation to the policy.
 */
package app.core

import com.google.gson.FieldNamingPolicy
import com.google.gson.FieldNamingStrategy
import java.lang.reflect.Field

/**
 * Names JSON fields by a Gson naming policy, e.g. startLocation as start_location.
 */
class NamingPolicyStrategy(private val policy: FieldNamingPolicy) : FieldNamingStrategy {
    override fun translateName(f: Field): String = policy.translateName(f)
}
