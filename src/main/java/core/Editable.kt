package core

/**
 * Which parts of the stop being edited the driver may change.
 */
interface Editable {
    /** False where the address is fixed, e.g. it comes from the imported file. */
    val isAddressEditable: Boolean
}
