package app.core

/**
 * The address book page's content: its entries, whether a larger address book can be bought, and
 * whether a refresh is under way.
 */
data class AddressBookState(
    val entries: List<AddressSummary>,
    val canUpgradeToLargerAddressBook: Boolean,
    val isAwaitingRefresh: Boolean,
)
