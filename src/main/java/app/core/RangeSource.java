package app.core;

/**
 * createRange takes start and end as longs; no ordering between them is enforced here.
 */
public interface RangeSource {
    AnimationSpec4 createRange(long start, long end);

    boolean isReady();
}
