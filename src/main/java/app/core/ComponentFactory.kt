package app.core

import com.garnofen.drive.android.flow.main.fileimport.AndroidCsvFileImportNavigator
import com.garnofen.drive.mpp.flow.main.csvimport.header.KeyValueStorageHeaderConfigTemplateRepo

/**
 * The file import module: its navigator and the store of saved header templates.
 */
class ComponentFactory(
    val fileImportNavigator: AndroidCsvFileImportNavigator,
    val headerConfigTemplateRepo: KeyValueStorageHeaderConfigTemplateRepo,
)
