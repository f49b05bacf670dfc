/*
 * Location update service backed by one shared subject. Each call to getLocationUpdates wraps that
 * same subject, passed through recordNameOnError with a fixed name, in a new CommonObservable.
 * Cancelling sets two volatile int flags.
 */
package com.garnofen.drive.mpp.location;

import com.garnofen.drive.mpp.scaffold.rx.CommonObservable;
import com.garnofen.drive.mpp.scaffold.rx.RxCommonExtKt;

import app.core.DeviceLocation;
import com.badoo.reaktive.subject.Subject;
import app.core.SubjectFactory;

public final class LocationUpdateServiceImpl implements LocationUpdateService {

  public volatile int trackingState = 0;

  public volatile int resetState = 0;

  public final Subject<DeviceLocation> scope = SubjectFactory.create();

  @Override
  public CommonObservable<DeviceLocation> getLocationUpdates() {
    return new CommonObservable<>(RxCommonExtKt.recordNameOnError(scope, "MLUS:oLU"));
  }

  @Override
  public void cancel() {
    // trackingState is written before resetState, and both fields are volatile, so a thread that
    // reads resetState as 1 also sees trackingState as 0.
    trackingState = 0;
    resetState = 1;
  }

}
