/*
 * Converts manifest status events into MaStatusEventJson records, either one at a time or for a
 * whole history. Timestamps are turned into DateTimeValue. The optional GPS part supplies
 * latitude, longitude and GPS time, and each of these is left null when missing.
 */
package app.core;

import com.garnofen.drive.mpp.api.model.MaStatusEventJson;
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusEventHistory;
import com.garnofen.drive.mpp.util.time.DateTimeValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class EntityIdListMapper {
   public final MaStatusEventJson toJson(MaStatusEvent statusEvent) {
      Timestamp eventAtApi = statusEvent.getEventAt();
      // A Timestamp that is already a DateTimeValue is reused; any other is rebuilt from its epoch
      // milliseconds.
      DateTimeValue eventAt = eventAtApi instanceof DateTimeValue ? (DateTimeValue)eventAtApi : DateTimeValue.Companion.ofMillis(eventAtApi.getEpochMillis());
      GpsEvent gpsEvent = statusEvent.getGpsEvent();
      Double longitude = null;
      Timestamp gpsAtApi;
      DateTimeValue gpsAt;
      // GPS time is null when there is no GPS event or the event carries no timestamp.
      if (gpsEvent != null && (gpsAtApi = gpsEvent.getTimestamp()) != null) {
         gpsAt = gpsAtApi instanceof DateTimeValue ? (DateTimeValue)gpsAtApi : DateTimeValue.Companion.ofMillis(gpsAtApi.getEpochMillis());
      } else {
         gpsAt = null;
      }

      String id = statusEvent.getId();
      String activityId = statusEvent.getActivityId().getLocalId();
      String apiCode = statusEvent.getStatus().getCode().getApiCode();
      GpsEvent latitudeEvent = statusEvent.getGpsEvent();
      LatLng2 latitudeLocation;
      Double latitude;
      // Latitude and longitude are read separately, and each is null when the GPS event or its
      // location is absent.
      if (latitudeEvent != null && (latitudeLocation = latitudeEvent.getLocation()) != null) {
         latitude = latitudeLocation.getLatitude();
      } else {
         latitude = null;
      }

      GpsEvent longitudeEvent = statusEvent.getGpsEvent();
      if (longitudeEvent != null) {
         LatLng2 longitudeLocation = longitudeEvent.getLocation();
         if (longitudeLocation != null) {
            longitude = longitudeLocation.getLongitude();
         }
      }

      String note = statusEvent.getNote();
      return new MaStatusEventJson(id, activityId, apiCode, eventAt, latitude, longitude, gpsAt, note);
   }

   @NotNull
   public final List toJsonList(@NotNull MaStatusEventHistory history) {
      // Presized to the history's element count when it is a Collection, otherwise to 10. The
      // output keeps iteration order, and an empty history gives an empty list.
      ArrayList jsonList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(history, 10));
      Iterator iterator = history.iterator();

      while(iterator.hasNext()) {
         jsonList.add(this.toJson((MaStatusEvent)iterator.next()));
      }

      return jsonList;
   }
}
