package app.core;

/**
 * Keyed provider whose result is exposed as an Observable2.
 */
public interface ResultProvider extends Keyed {
    Observable2 getResult();
}
