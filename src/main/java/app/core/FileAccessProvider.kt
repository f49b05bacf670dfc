/*
 * Implementers supply only currentHeaderConfig and its setter; load, current, save and update are
 * derived from those two, so a provider that has nothing saved still answers with the default.
 */
package app.core

import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderConfig

/**
 * Keeps the header configuration of the last file import, so the next import starts from it.
 */
interface FileAccessProvider {
    /** Null until a configuration has been saved or loaded. */
    val currentHeaderConfig: ManifestCsvHeaderConfig?

    fun setCurrentHeaderConfig(config: ManifestCsvHeaderConfig)

    /** The saved configuration, else the default one (named headers, no column mapped). */
    fun load(): ManifestCsvHeaderConfig = currentHeaderConfig ?: ManifestCsvHeaderConfig(isNamedHeaders = true)

    /**
     * Same as load, so it never returns null.
     */
    fun current(): ManifestCsvHeaderConfig = load()

    fun save(config: ManifestCsvHeaderConfig) = setCurrentHeaderConfig(config)

    /**
     * Identical to save; both call setCurrentHeaderConfig.
     */
    fun update(config: ManifestCsvHeaderConfig) = setCurrentHeaderConfig(config)
}
