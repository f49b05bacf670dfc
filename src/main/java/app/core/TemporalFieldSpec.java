/*
 * Declares a ThreeTen date-time field: reading and writing its value on a temporal, its valid
 * range overall or for a given temporal, whether it is date or time based, and resolving parsed
 * values.
 */
package app.core;

import java.util.Map;

import org.threeten.bp.format.ResolverStyle;
import org.threeten.bp.temporal.Temporal;
import org.threeten.bp.temporal.TemporalAccessor;
import org.threeten.bp.temporal.ValueRange;

public interface TemporalFieldSpec {
    Temporal adjustInto(Temporal temporal, long newValue);

    long getFrom(TemporalAccessor temporal);

    boolean isDateBased();

    boolean isSupportedBy(TemporalAccessor temporal);

    boolean isTimeBased();

    ValueRange range();

    ValueRange rangeRefinedBy(TemporalAccessor temporal);

    TemporalAccessor resolve(Map fieldValues, TemporalAccessor partialTemporal, ResolverStyle resolverStyle);
}
