/*
 * Pairs a native library's name with its zip entry, held in final public fields; neither field is
 * checked for null.
 */
package app.core;

import java.util.zip.ZipEntry;

/**
 * A split's native library: its name and the entry that holds it in the split's APK
 * (FileEncoder.encode, NativeLibraryExtractor).
 */
public final class NativeLibEntry {
    public final String name;
    public final ZipEntry entry;

    public NativeLibEntry(String name, ZipEntry entry) {
        this.name = name;
        this.entry = entry;
    }
}
