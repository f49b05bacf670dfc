/*
 * Publishes one fixed integer resource identifier as a shared constant.
 */
package app.core;

public abstract class ResourceIds3 {
    public static final int resourceId = 2131165313;
}
