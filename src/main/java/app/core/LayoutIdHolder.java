package app.core;

/** Holder for a resource ID. */
public abstract class LayoutIdHolder {
    /** The resource ID value. */
    public static final int RESOURCE_ID;

    static {
        // Fixed generated resource id. It must stay in sync with the app's resources.
        RESOURCE_ID = 2130969063;
    }
}
