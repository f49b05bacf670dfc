/*
 * Declares a builder through which callers set a Service's fields one at a time before calling
 * build; implementations decide what clearTimes and reset undo.
 */
package app.core;

import com.garnofen.drive.mpp.entity.manifest.model.ServiceType;
import com.garnofen.drive.mpp.util.time.LocalTime;

public interface ServiceBuilder {
    void setName(String serviceName);

    void setCode(String serviceCode);

    void setCalendar(Calendar2 calendarApi);

    void setStartTime(LocalTime startTime);

    void setEndTime(LocalTime endTime);

    void clearTimes();

    void setDescription(String serviceDescription);

    void setServiceType(ServiceType serviceType);

    Service build();

    void reset();
}
