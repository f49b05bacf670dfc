package app.core;

import java.util.Set;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.Platform_commonKt;

public abstract class SerialDescriptorUtils {
    /**
     * Delegates to kotlinx cachedSerialNames for the descriptor's name set.
     */
    public static final Set getDescriptorNames(SerialDescriptor descriptor) {
        return Platform_commonKt.cachedSerialNames(descriptor);
    }
}
