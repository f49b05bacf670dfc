/*
 * Contract that registers a schedule date and creates a component handle from arguments.
 */
package app.core;

public interface ComponentFactory3 {
  void register(ScheduleDate date);

  ComponentHandle createComponent(ComponentArgs args);
}
