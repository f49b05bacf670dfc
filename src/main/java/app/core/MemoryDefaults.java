/*
 * Exposes a zero constant; the static block only evaluates Memory's class literal.
 */
package app.core;

import libcore.io.Memory;

public abstract class MemoryDefaults {
    static {
        Class<Memory> clazz = Memory.class;
    }
    public static final int defaultValue = 0;
}
