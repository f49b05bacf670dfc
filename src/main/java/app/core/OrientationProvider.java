/*
 * Keeps the latest values from two sensors, types 1 and 20, and derives a heading from them.
 * startListening registers this object with the sensor manager, and onSensorChanged stores each
 * event's values by sensor type. read() computes a rotation matrix from the type 20 values and
 * returns its first orientation angle in radians, or null until both sensors have reported.
 */
package app.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.concurrent.atomic.AtomicReference;

public final class OrientationProvider implements SensorEventListener, core.SensorReader {
  public final SensorManager sensorManager;
  public final Sensor headingSensor;
  public final Sensor accelerometer;
  public final AtomicReference accelerometerValues;
  public final AtomicReference headingValues;

  public OrientationProvider(Context context) {
    this.sensorManager = (SensorManager) context.getSystemService("sensor");
    this.headingSensor = this.sensorManager.getDefaultSensor(20);
    this.accelerometer = this.sensorManager.getDefaultSensor(1);
    // Atomic references let the sensor callback publish a new values array that read() takes
    // without locking.
    this.accelerometerValues = new AtomicReference<>(null);
    this.headingValues = new AtomicReference<>(null);
  }

  @Override
  public Float read() {
    return this.computeHeading();
  }

  public final Float computeHeading() {
    float[] accel = (float[])this.accelerometerValues.get();
    float[] heading = (float[])this.headingValues.get();
    if (accel != null && heading != null) {
      float[] rotation = new float[9];
      // The rotation matrix is built from the heading sensor's rotation vector.
      SensorManager.getRotationMatrixFromVector(rotation, heading);
      float[] orientation = new float[3];
      SensorManager.getOrientation(rotation, orientation);
      // An angle of exactly 0 is returned as null, the same result as having no readings.
      return orientation[0] != 0.0F ? orientation[0] : null;
    } else {
      return null;
    }
  }

  public final void onAccelerometerEvent(SensorEvent event) {
    this.accelerometerValues.set(event.values);
  }

  public final void onHeadingEvent(SensorEvent event) {
    this.headingValues.set(event.values);
  }

  public final void startListening() {
    Sensor sensor = this.headingSensor;
    // getDefaultSensor returns null when a device has no sensor of that type, so this one is
    // registered only when found.
    if (sensor != null) {
      this.sensorManager.registerListener((SensorEventListener) this, sensor, 3);
    }

    SensorManager manager = this.sensorManager;
    manager.registerListener((SensorEventListener) this, this.accelerometer, 3);
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    switch(event.sensor.getType()) {
      case 1:
        this.onAccelerometerEvent(event);
        break;
      case 20:
        this.onHeadingEvent(event);
    }

  }
}
