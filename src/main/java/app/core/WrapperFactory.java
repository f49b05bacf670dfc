package app.core;

public abstract class WrapperFactory {
    public static final Wrapper wrap(Job job) {
        return new WrapperImpl(job);
    }

    // Kotlin default parameter emulation
    public static Wrapper wrap$default(Job job, int mask, Object objThis) {
        // Bit 0 of mask set means job was omitted, so wrap receives null.
        if ((mask & 1) != 0) {
            job = null;
        }
        return wrap(job);
    }
}
