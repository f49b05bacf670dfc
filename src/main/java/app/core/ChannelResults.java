package app.core;

/**
 * Named marker values.
 */
public abstract class ChannelResults {

    /**
     * Each constant is created once at class load. The string is the marker's name, and results
     * can be compared against these same instances.
     */
    public static final NamedMarker EMPTY = new NamedMarker("EMPTY");
    public static final NamedMarker OFFER_SUCCESS = new NamedMarker("OFFER_SUCCESS");
    public static final NamedMarker OFFER_FAILED = new NamedMarker("OFFER_FAILED");
    public static final NamedMarker POLL_FAILED = new NamedMarker("POLL_FAILED");
    public static final NamedMarker ENQUEUE_FAILED = new NamedMarker("ENQUEUE_FAILED");
    public static final NamedMarker ON_CLOSE_HANDLER_INVOKED = new NamedMarker("ON_CLOSE_HANDLER_INVOKED");

}
