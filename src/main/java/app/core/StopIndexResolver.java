/*
 * Looks up a boxed Integer index for a stop id.
 */
package app.core;

public interface StopIndexResolver {
    public Integer resolve(String stopId);
}
