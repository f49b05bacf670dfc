/*
 * Named factory with a priority that builds an Invocation from an argument list, possibly by
 * reflection.
 */
package app.core;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public interface Invoker {
    String getName();

    Invocation create(List list) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;

    int getPriority();
}
