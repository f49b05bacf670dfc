package app.core;

import java.util.Set;

import kotlinx.serialization.descriptors.SerialDescriptor;

public abstract class SerialDescriptorUtils {
    /**
     * Delegates to SerialNames for the descriptor's name set.
     */
    public static final Set getDescriptorNames(SerialDescriptor descriptor) {
        return SerialNames.of(descriptor);
    }
}
