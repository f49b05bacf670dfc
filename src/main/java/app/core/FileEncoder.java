/*
 * Contract for writing a NativeLibEntry to a File, where any write may fail with IOException.
 */
package app.core;

import java.io.File;
import java.io.IOException;

public interface FileEncoder {
    void encode(NativeLibEntry nativeLibEntry, File file, boolean z) throws IOException;
}
