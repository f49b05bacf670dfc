/*
 * Orders entries by alias in natural String order, so "Zeta" sorts before "alpha".
 */
package com.garnofen.drive.mpp.location.addressbook

class AliasOrderComparator : Comparator<AddressBookEntry> {

    override fun compare(a: AddressBookEntry, b: AddressBookEntry): Int {
        return compareValues(a.alias, b.alias)
    }

}
