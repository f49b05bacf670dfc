/*
 * Joins location update publishing with cancellation in one service type. The static bridge passes
 * a service and a location holder to the publisher's default subscribe implementation and returns
 * the resulting Disposable.
 */
package com.garnofen.drive.mpp.location;

import app.core.Cancellable;
import com.badoo.reaktive.disposable.Disposable;
import app.core.LocationHolder;

public interface LocationUpdateService extends LocationUpdatePublisher, Cancellable {

  abstract class LocationUpdateFlowBridge {

    public static Disposable asFlow(LocationUpdateService from,
        LocationHolder locationHolder) {
      return LocationUpdatePublisher.DefaultImpls.subscribe(from, locationHolder);
    }

  }

}
