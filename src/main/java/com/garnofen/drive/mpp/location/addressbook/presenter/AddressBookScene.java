/*
 * Three address book scenes: the book itself, saved address editing and place lookup.
 */
package com.garnofen.drive.mpp.location.addressbook.presenter;

public enum AddressBookScene {
  AddressBook,
  EditSavedAddress,
  AddressPlaceLookup
}
