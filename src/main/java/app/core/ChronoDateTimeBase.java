/*
 * Supplies the shared behaviour of a date-time built from an abstract date part and a LocalTime
 * part. Subclasses provide getDate, getTime and atZone, and everything else is derived from those
 * two parts, mostly by reducing the date to its epoch day and the time to a per-day value from its
 * V() or W(). Ordering comes in two forms: compareLocal, compareTo and equals break ties on the
 * chronology, while isAfter, isBefore and DATE_TIME_ORDER look only at the position on the local
 * time-line. query answers the standard queries from the same parts and reports no zone or offset.
 */
package app.core;

import java.util.Comparator;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.ChronoUnit;

/**
 * A date-time without a time-zone, made of a date of some chronology and a local time.
 */
public abstract class ChronoDateTimeBase extends TemporalBase implements DateTimeAdjuster, Comparable {

    /**
     * Lets the superclass compute the shifted temporal, then hands that result to n() on the same
     * object getChronology returns and gives back what n() returns.
     */
    @Override
    public ChronoDateTimeBase offsetBy(long amountToAdd, DateTimeUnit unit) {
        return getDate().w().n(super.offsetBy(amountToAdd, unit));
    }

    /**
     * Converts this date-time to the number of seconds from the epoch of 1970-01-01T00:00:00Z,
     * using the specified offset.
     *
     * @param offset the offset to use for the conversion, not null
     * @return the number of seconds from the epoch
     */
    public long toEpochSecond(ZoneOffset offset) {
        // The offset is checked before either part of the date-time is read.
        DateTimeMath.requireNonNull(offset, "offset");
        long epochDay = getDate().toEpochDay();
        // Each epoch day counts as 86400 seconds, with W() of the time added on top; for example
        // epoch day 2 contributes 172800 before the time and offset terms.
        long secs = epochDay * 86400 + getTime().W();
        // D() of the offset is subtracted, so a positive value moves the result earlier on the
        // epoch-second scale.
        secs -= offset.D();
        return secs;
    }

    /**
     * Converts this date-time to an {@code Instant}.
     * <p>
     * This combines this local date-time and the specified offset to form
     * an {@code Instant}.
     * <p>
     * This default implementation calculates from the epoch-day of the date and the
     * second-of-day of the time.
     *
     * @param offset the offset to use for the conversion, not null
     * @return an {@code Instant} representing the same instant, not null
     */
    public Instant toInstant(ZoneOffset offset) {
        // The seconds come from toEpochSecond, so the offset is handled exactly as there; l() of
        // the time is passed as the second argument of Instant.I.
        return Instant.I(toEpochSecond(offset), getTime().l());
    }

    /**
     * Gets the date part of this date-time.
     * <p>
     * This returns a local date with the same year, month and day
     * as this date-time.
     *
     * @return the date part of this date-time, not null
     */
    public abstract org.threeten.bp.chrono.a getDate();

    /**
     * Gets the time part of this date-time.
     * <p>
     * This returns a local time with the same hour, minute, second and
     * nanosecond as this date-time.
     *
     * @return the time part of this date-time, not null
     */
    public abstract LocalTime getTime();

    /**
     * Gets the chronology of this date-time, which is the chronology of its date.
     *
     * @return the chronology, not null
     */
    public org.threeten.bp.chrono.b getChronology() {
        // Always read through the date, so the chronology reported here can never differ from the
        // date's own.
        return getDate().w();
    }

    @Override
    public AdjustableTemporal adjustInto(AdjustableTemporal temporal) {
        // The epoch day is written first and the time's V() second, each through the target's own
        // with method.
        return temporal
                .with(ChronoField.EPOCH_DAY, getDate().toEpochDay())
                .with(ChronoField.NANO_OF_DAY, getTime().V());
    }

    /**
     * Left to subclasses; nothing in this class calls it.
     */
    public abstract ZonedChronoDateTime atZone(ZoneId zone);

    /**
     * Compares this date-time to another date-time.
     * <p>
     * The comparison is based on the date-time and then on the
     * chronology. This ensures that it is compatible with {@code equals}.
     *
     * @param other the other date-time to compare to, not null
     * @return the comparator value, negative if less, positive if greater
     */
    public int compareLocal(ChronoDateTimeBase other) {
        // Ties fall through in a fixed order: date via v(), then time, then chronology via a().
        // Two values with the same date and time but different chronologies therefore compare
        // non-zero, which is what keeps equals from treating them as equal.
        int cmp = getDate().v(other.getDate());
        if (cmp == 0) {
            cmp = getTime().compareTo(other.getTime());
            if (cmp == 0) {
                cmp = getChronology().a(other.getChronology());
            }
        }
        return cmp;
    }

    /**
     * Checks if this date-time is after the specified date-time ignoring the chronology.
     * <p>
     * This method differs from the comparison in {@link #compareLocal} in that it
     * only compares the date and time, not the chronology. This allows dates
     * in different calendar systems to be compared based on the position of the date-time
     * on the local time-line.
     * The {@code isAfter} method should be used when comparisons across chronologies is required.
     * <p>
     * This default implementation performs the comparison defined above.
     *
     * @param other the other date-time to compare to, not null
     * @return true if this is after the specified date-time
     */
    public boolean isAfter(ChronoDateTimeBase other) {
        // Epoch days are compared first, and only on the same day does the time's V() decide. The
        // test is strict: epoch days 19000 and 19000 with V() 5 and 3 give true, while equal V()
        // values give false here and in isBefore.
        long thisEpDay = getDate().toEpochDay();
        long otherEpDay = other.getDate().toEpochDay();
        return thisEpDay > otherEpDay ||
                (thisEpDay == otherEpDay && getTime().V() > other.getTime().V());
    }

    /**
     * Checks if this date-time is before the specified date-time ignoring the chronology.
     * <p>
     * This method differs from the comparison in {@link #compareLocal} in that it
     * only compares the date and time, not the chronology. This allows dates
     * in different calendar systems to be compared based on the position of the date-time
     * on the local time-line.
     * The {@code isBefore} method should be used when comparisons across chronologies is required.
     * <p>
     * This default implementation performs the comparison defined above.
     *
     * @param other the other date-time to compare to, not null
     * @return true if this is before the specified date-time
     */
    public boolean isBefore(ChronoDateTimeBase other) {
        // Mirror of isAfter with both comparisons reversed; the chronology is never consulted.
        long thisEpDay = getDate().toEpochDay();
        long otherEpDay = other.getDate().toEpochDay();
        return thisEpDay < otherEpDay ||
                (thisEpDay == otherEpDay && getTime().V() < other.getTime().V());
    }

    /**
     * Compares this date-time to another date-time using {@link #compareLocal}.
     *
     * @param other the other date-time to compare to, not null
     * @return the comparator value, negative if less, positive if greater
     * @throws ClassCastException if {@code other} is not a {@code ChronoDateTimeBase}
     */
    @Override
    public int compareTo(Object other) {
        // Delegating keeps natural ordering consistent with equals, since both rest on
        // compareLocal.
        return compareLocal((ChronoDateTimeBase) other);
    }

    /**
     * Checks if this date-time is equal to another date-time.
     * <p>
     * The comparison is based on the underlying date-time
     * this is only equal if the dates are equal and the chronologies are equal.
     *
     * @param obj the object to check, null returns false
     * @return true if this is equal to the other date-time
     */
    @Override
    public boolean equals(Object obj) {
        // Identity short-cut; a null or non-ChronoDateTimeBase argument fails the instanceof test
        // below and yields false.
        if (this == obj) {
            return true;
        }
        if (obj instanceof ChronoDateTimeBase) {
            // Equality is exactly compareLocal returning zero, so it includes the chronology
            // tie-break.
            return compareLocal((ChronoDateTimeBase) obj) == 0;
        }
        return false;
    }

    /**
     * A hash code for this date-time.
     *
     * @return a suitable hash code
     */
    @Override
    public int hashCode() {
        // Combines the date and time hashes by XOR and leaves the chronology out, so values that
        // differ only in chronology may share a hash, which equals permits.
        return getDate().hashCode() ^ getTime().hashCode();

    }

    /**
     * Outputs this date-time as a {@code String}.
     *
     * @return a string representation of this date-time, not null
     */
    @Override
    public String toString() {
        // The date and time strings are joined with a literal T between them.
        return getDate().toString() + "T" + getTime().toString();
    }

    /**
     * Queries this date-time using the specified query.
     * <p>
     * This queries this date-time using the specified query strategy object.
     *
     * @param query the query to invoke, not null
     * @return the query result, null may be returned (defined by the query)
     */
    @Override
    public Object query(DateTimeQuery query) {
        // Each standard query is matched by identity against the instance DateTimeQueries returns.
        if (query == DateTimeQueries.chronology()) {
            return getChronology();
        } else if (query == DateTimeQueries.precision()) {
            return ChronoUnit.NANOS;
        } else if (query == DateTimeQueries.localDate()) {
            // The local date is rebuilt from the epoch day, so the result is a LocalDate whatever
            // chronology the date part uses.
            return LocalDate.d0(getDate().toEpochDay());
        } else if (query == DateTimeQueries.localTime()) {
            return getTime();
        } else if (query == DateTimeQueries.zone() || query == DateTimeQueries.zoneId() || query == DateTimeQueries.offset()) {
            // There is no zone or offset in this type, so all three zone-related queries return
            // null instead of reaching the superclass.
            return null;
        }
        // Any other query is answered by the superclass.
        return super.query(query);
    }

    /**
     * Orders by epoch day, then by the time's V(), through DateTimeMath.compareLongs. It ignores
     * the chronology, so unlike compareLocal it can return zero for two values that equals treats
     * as different.
     */
    public static final Comparator DATE_TIME_ORDER =
            new Comparator() {
                public int compareDateTimes(ChronoDateTimeBase dateTime1, ChronoDateTimeBase dateTime2) {
                    int cmp = DateTimeMath.compareLongs(dateTime1.getDate().toEpochDay(), dateTime2.getDate().toEpochDay());
                    if (cmp == 0) {
                        cmp = DateTimeMath.compareLongs(dateTime1.getTime().V(), dateTime2.getTime().V());
                    }
                    return cmp;
                }

                public int compare(Object dateTime1, Object dateTime2) {
                    // Both arguments are cast, so anything that is not a ChronoDateTimeBase throws
                    // ClassCastException.
                    return compareDateTimes((ChronoDateTimeBase) dateTime1, (ChronoDateTimeBase) dateTime2);
                }

    };


}
