package app.core;

import java.util.Map;

import org.threeten.bp.format.ResolverStyle;
import org.threeten.bp.temporal.ValueRange;

/**
 * range gives a field's overall bounds; rangeRefinedBy narrows them for one temporal.
 */
public interface TemporalFieldSpec {
    AdjustableTemporal adjustInto(AdjustableTemporal temporal, long newValue);

    long getFrom(TemporalSource temporal);

    boolean isDateBased();

    boolean isSupportedBy(TemporalSource temporal);

    boolean isTimeBased();

    ValueRange range();

    ValueRange rangeRefinedBy(TemporalSource temporal);

    TemporalSource resolve(Map fieldValues, TemporalSource partialTemporal, ResolverStyle resolverStyle);
}
