/*
 * Lets the import get its upload API without knowing how it is built.
 */
package app.core

/**
 * The API the CSV import uploads its files through.
 */
interface FileImportApiProvider {
    val fileUploadApi: FileUploadApi
}
