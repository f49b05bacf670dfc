/*
 * Receives event payloads and reports a count through getCount.
 */
package app.core;

public interface EventListener {
    void onEvent(EventPayload payload);

    int getCount();

}
