/*
 * Empty abstract base class that declares no state or behaviour of its own.
 */
package app.core;

public abstract class ConfigBase {
}
