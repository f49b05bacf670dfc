/*
 * Creates an object from a Kotlin class and a list.
 */
package app.core;

import java.util.List;

import kotlin.reflect.KClass;

public interface InstanceFactory {
    Object createInstance(KClass kClass, List list);
}
