/*
 * Installs dex files and native libraries into a class loader by delegating to DexPathInstaller,
 * with fresh strategy objects and the name "path" on each call, and to NativeLibraryInstaller.
 */
package app.core;

import java.io.File;
import java.util.Set;

public final class DexInstaller implements ClassLoaderInstaller {
    @Override
    public final boolean installDex(ClassLoader classLoader, File dexDir, File nativeDir, boolean isSecondaryDex) {
        return DexPathInstaller.install(classLoader, dexDir, nativeDir, isSecondaryDex, new DexElementsStrategy(), "path", new DexPathStrategy());
    }

    @Override
    public final void installNativeLibraries(ClassLoader classLoader, Set nativeLibs) {
        NativeLibraryInstaller.install(classLoader, nativeLibs);
    }
}
