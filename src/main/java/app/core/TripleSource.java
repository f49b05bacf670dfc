/*
 * Holds three coroutine launchers fixed at construction; the scope interface exposes only the
 * second and third, while the first is reachable solely through its public field.
 */
package app.core;

public final class TripleSource implements CoroutineScope2 {
    public TripleSource(CoroutineLauncher first, CoroutineLauncher second, CoroutineLauncher third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public CoroutineLauncher getSecond() {
        return this.second;
    }

    @Override
    public CoroutineLauncher getThird() {
        return this.third;
    }
    public final CoroutineLauncher first;
    public final CoroutineLauncher second;
    public final CoroutineLauncher third;


}
