/*
 * Supplies the file import module and the import manifest provider on request.
 */
package app.core

/**
 * The platform's pieces of the active manifest sub-flow: the file import module and the import
 * manifest provider (ActiveManifestSubRibAndroidModuleProvider supplies them).
 */
interface ComponentProvider {
    fun provideNativeFileImportModule(): ComponentFactory

    fun provideImportManifestProvider(): ImportManifestProvider
}
