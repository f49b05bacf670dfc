/*
 * Holds an object and a list, both set once in the constructor.
 */
package app.core;

import java.util.List;

public final class Pair3 implements Pair4 {
    public final Object first;
    public final List second;

    public Pair3(Object obj, List list) {
        this.first = obj;
        this.second = list;
    }
}
