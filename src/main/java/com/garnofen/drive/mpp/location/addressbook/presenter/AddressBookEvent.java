/*
 * Address book events, each a final class implementing this marker interface. Each carries one
 * value in a public final field with a matching getter: a new scene, an entered address name, a
 * selected waypoint or a changed search query.
 */
package com.garnofen.drive.mpp.location.addressbook.presenter;

import com.garnofen.drive.mpp.entity.manifest.model.Waypoint;

public interface AddressBookEvent {

  final class AddressBookSceneChanged implements AddressBookEvent { 

    public final AddressBookScene scene;

    public AddressBookSceneChanged(AddressBookScene scene) {
      this.scene = scene;
    }  

    public final AddressBookScene getScene() {
      return scene;
    } 

  }

  final class AddressNameEntered implements AddressBookEvent { 

    /**
     * Name and query strings are stored exactly as given, with no trimming or null check.
     */
    public final String name;
    public AddressNameEntered(String name) {
      this.name = name;
    }  
    public final String getName() {
      return name;
    } 

  }

  final class WaypointSelected implements AddressBookEvent { 

    public final Waypoint waypoint;
    public WaypointSelected(Waypoint waypoint) {
      this.waypoint = waypoint;
    } 
    public final Waypoint getWaypoint() {
      return waypoint;
    } 

  }

  final class SearchQueryChanged implements AddressBookEvent { 

    public final String query;
    public SearchQueryChanged(String query) {
      this.query = query;
    }  
    public final String getQuery() {
      return query;
    } 

  }

}
