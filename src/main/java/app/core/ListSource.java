/*
 * Single-method contract for anything that exposes its items as a raw List.
 */
package app.core;

import java.util.List;

public interface ListSource {
    List getItems();
}
