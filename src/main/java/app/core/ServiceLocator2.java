/*
 * Declares a lookup from a Class to a ServiceEntry.
 */
package app.core;

public interface ServiceLocator2 {
   ServiceEntry getService(Class serviceClass);
}
