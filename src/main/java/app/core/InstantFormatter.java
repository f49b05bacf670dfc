/*
 * Shared clock, time zone and formatting helpers for instants, dates and durations. Every "now"
 * read except currentEpochTime goes through currentInstant, which a fixed instant or offset can
 * override. Local dates and times are resolved against the mutable static zone. The static
 * initializer resets the overrides and picks the zone before it builds the formatters. The
 * date-label formatter captures the zone at that moment, so a later setZone does not reach it
 * unless createDateLabelFormatter runs again. Fixed formatters use Locale.UK and UTC, while
 * time-of-day formatters read the 24-hour flag on each call.
 */
package app.core;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.FormatStyle;
import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.zone.ZoneRulesException;

public abstract class InstantFormatter {
    /**
     * UTC, used as the fallback zone when system zone rules cannot be loaded.
     */
    public static final ZoneId UTC_ZONE = ZoneId.of("Z");
    /**
     * Read on every call by timeFormatter and timeWithSecondsFormatter, so a change applies to the
     * next format.
     */
    public static final AtomicBoolean use24Hour = new AtomicBoolean(false);
    /**
     * Year-month-day pattern fixed to Locale.UK and UTC.
     */
    public static final DateTimeFormatter dateFormatter;
    /**
     * Carries a UTC zone, so it prints instants as UTC wall-clock time and, when parsing, reads
     * text without an offset as UTC.
     */
    public static final DateTimeFormatter dateTimeFormatter;
    public static DateTimeFormatter dateLabelFormatter;
    /**
     * When set, every current-time read returns exactly this instant.
     */
    public static Instant fixedNow;
    /**
     * When set and fixedNow is null, this is added to the system clock on every current-time read.
     */
    public static Duration fixedOffset;
    public static Locale locale = Locale.UK;
    public static ZoneId zone;

    static {
        // Runs before the formatters are built because createDateLabelFormatter reads zone. It
        // relies on UTC_ZONE and use24Hour, whose initializers appear earlier and so have already
        // run.
        initZone();
        dateFormatter = DateTimeFormatter.ofPattern("uuuu-MM-dd").withLocale(Locale.UK).withZone(ZoneId.of("Z"));
        dateTimeFormatter = DateTimeFormatter.ofPattern("uuuu-MM-dd HH:mm:ss").withLocale(Locale.UK).withZone(ZoneId.of("Z"));
        dateLabelFormatter = createDateLabelFormatter();
    }

    public static long currentEpochTime() {
        // Reads the real system clock and ignores fixedNow and fixedOffset.
        return Instant.now().toEpochMilli();
    }

    public static Instant atTimeToday(LocalTime time) {
        // Truncating an Instant to DAYS works on the UTC timeline, so the result is midnight UTC
        // plus the time of day, not local midnight in zone. For example, a time of 09:30 gives
        // 09:30 UTC on the current UTC day.
        return InstantFormatter.currentInstant().truncatedTo(ChronoUnit.DAYS).plusNanos(time.toNanoOfDay());
    }

    // A fixed instant takes precedence over a fixed offset from the system clock.
    public static Instant currentInstant() {
        if(InstantFormatter.fixedNow != null) {
            return InstantFormatter.fixedNow;
        }
        return InstantFormatter.fixedOffset != null ? Instant.now().plus(InstantFormatter.fixedOffset) : Instant.now();
    }

    public static Instant now() {
        return InstantFormatter.currentInstant();
    }

    public static LocalTime currentLocalTime() {
        return InstantFormatter.toLocalTime(InstantFormatter.currentInstant());
    }

    public static LocalDate today() {
        // The current instant is moved into zone before the date is taken, so near midnight the
        // result can differ from the UTC date.
        return InstantFormatter.currentInstant().atZone(InstantFormatter.getZone()).toLocalDate();
    }

    public static void initZone() {
        // Clears both clock overrides and the 24-hour flag, so calling this also resets any fixed
        // or shifted clock.
        InstantFormatter.setFixedNow(null);
        InstantFormatter.setFixedOffset(null);
        InstantFormatter.setUse24Hour(false);
        try {
            InstantFormatter.setZone(ZoneId.systemDefault());
        }
        catch(ZoneRulesException e) {
            // Falls back to UTC when the zone rules data file is unavailable.
            if(e.getMessage().contains("file")) {
                InstantFormatter.useUtcZone();
                return;
            }
            throw e;
        }
    }

    public static boolean is24Hour() {
        return InstantFormatter.use24Hour.get();
    }

    public static DateTimeFormatter createDateLabelFormatter() {
        // Captures zone as it is at the moment of the call.
        return DateTimeFormatter.ofPattern("EEE d LLL uuuu").withLocale(Locale.UK).withZone(InstantFormatter.zone);
    }

    public static String formatDuration(Duration duration) {
        return InstantFormatter.formatDurationText(duration, false);
    }

    public static String formatDurationShort(Duration duration) {
        return InstantFormatter.formatDurationText(duration, true);
    }

    /**
     * Gives only the largest unit. Past the Duration.ofMinutes(1) boundary, a getSeconds() value of 3725 gives
     * "1hr" and 150 gives "2min"; any leftover minutes are dropped once hours are present.
     */
    public static String formatDurationCompact(Duration duration) {
        int secondCompare = duration.compareTo(Duration.ofSeconds(1));
        // Negative durations and anything up to and including one second print as "1sec".
        if(duration.compareTo(Duration.ofSeconds(1)) < 0 || secondCompare == 0) {
            return "1sec";
        }
        // getSeconds drops the fraction, so 30.9 seconds counts as 30 and prints "30sec".
        long totalSeconds = duration.getSeconds();
        int minuteCompare = duration.compareTo(Duration.ofMinutes(1));
        if(minuteCompare < 0) {
            // Below the Duration.ofMinutes(1) boundary, values under 45 print as seconds, and 45 and up
            // round to "1min".
            if(totalSeconds < 45) {
                return totalSeconds + "sec";
            }
            return "1min";
        }
        if(minuteCompare == 0) {
            return "1min";
        }
        long hours = totalSeconds / 3600;
        // totalSeconds is reused from here on for the minutes left after whole hours. For example,
        // 3725 gives 1 hour, and (3725 % 3600) / 60 = 2 minutes, which are then dropped.
        totalSeconds = totalSeconds % 3600 / 60;
        StringBuilder result;
        if(hours > 0) {
            result = new StringBuilder();
            result.append(hours);
            result.append("hr");
            return result.toString();
        }
        result = new StringBuilder();
        result.append(totalSeconds);
        result.append("min");
        return result.toString();
    }

    public static String formatDateIso(Instant instant) {
        // Prints UTC time with seconds and no zone marker, the same layout that parseInstant reads
        // back.
        return InstantFormatter.dateTimeFormatter.format(instant);
    }

    public static String formatDateTime(Instant instant) {
        return InstantFormatter.formatDateTimeInZone(instant, InstantFormatter.getZone());
    }

    public static String formatDateTimeInZone(Instant instant, ZoneId zone) {
        // A null zone means the current static zone.
        if(zone == null) {
            zone = InstantFormatter.getZone();
        }
        // Builds a new medium-style localized formatter on each call, so changes to locale or zone
        // apply at once.
        return DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM).withLocale(InstantFormatter.locale).withZone(zone).format(instant);
    }

    public static String formatIsoInstant(Instant instant) {
        // ISO-8601 in UTC, ending in Z.
        return DateTimeFormatter.ISO_INSTANT.format(instant);
    }

    public static String formatLocalTime(LocalTime time) {
        return InstantFormatter.timeFormatter().withLocale(InstantFormatter.locale).withZone(InstantFormatter.zone).format(time);
    }

    public static String formatLocalTimeWithSeconds(LocalTime time) {
        // No locale is set here, so the am/pm marker uses ofPattern's default locale.
        return InstantFormatter.timeWithSecondsFormatter().withZone(InstantFormatter.zone).format(time);
    }

    public static String formatTimeDefault(Instant instant) {
        // Always uses Locale.UK, not the locale field.
        return InstantFormatter.timeFormatter().withLocale(Locale.UK).withZone(InstantFormatter.zone).format(instant);
    }

    public static String formatTimeInZone(Instant instant, ZoneId zone) {
        if(zone == null) {
            zone = InstantFormatter.getZone();
        }
        return InstantFormatter.timeFormatter().withLocale(InstantFormatter.locale).withZone(zone).format(instant);
    }

    public static String formatTimeWithSecondsInZone(Instant instant, ZoneId zone) {
        if(zone == null) {
            zone = InstantFormatter.getZone();
        }
        return InstantFormatter.timeWithSecondsFormatter().withLocale(InstantFormatter.locale).withZone(zone).format(instant);
    }

    /**
     * Zero parts are left out and the short form drops the spaces. For example, a getSeconds() value of
     * 3725 gives "1h 2m 5s" or "1h2m5s", 3600 gives "1h", and 120 gives "2m".
     */
    public static String formatDurationText(Duration duration, boolean shortFormat) {
        int secondCompare = duration.compareTo(Duration.ofSeconds(1));
        // Negative and zero durations also take this below-one-second branch.
        if(duration.compareTo(Duration.ofSeconds(1)) < 0) {
            if(shortFormat) {
                return "0s";
            }
            return "less than a second";
        }
        if(secondCompare == 0) {
            if(shortFormat) {
                return "1s";
            }
            return "1 second";
        }
        // getSeconds drops the fraction, so 1.5 seconds gives "1s" in the short form.
        long totalSeconds = duration.getSeconds();
        int minuteCompare = duration.compareTo(Duration.ofMinutes(1));
        if(minuteCompare < 0) {
            if(shortFormat) {
                return totalSeconds + "s";
            }
            return totalSeconds + " seconds";
        }
        if(minuteCompare == 0) {
            if(shortFormat) {
                return "1m";
            }
            return "1 minute";
        }
        // Splits the value into hours, minutes and seconds. For example, 7260 gives 2, 1 and 0,
        // which prints as "2h 1m".
        long hours = totalSeconds / 3600;
        long remainder = totalSeconds % 3600;
        long minutes = remainder / 60;
        remainder %= 60;
        if(hours > 0) {
            StringBuilder result = new StringBuilder(hours + "h");
            if(minutes > 0) {
                if(!shortFormat) {
                    result.append(" ");
                }
                result.append(minutes);
                result.append("m");
            }
            if(remainder > 0) {
                if(!shortFormat) {
                    result.append(" ");
                }
                result.append(remainder);
                result.append("s");
            }
            return result.toString();
        }

        // Under an hour the minutes always print, so 61 gives "1m 1s", or "1m1s" in the short
        // form.
        StringBuilder result = new StringBuilder(minutes + "m");
        if(remainder > 0) {
            if(!shortFormat) {
                result.append(" ");
            }
            result.append(remainder);
            result.append("s");
        }
        return result.toString();
    }

    public static ZoneId getZone() {
        return InstantFormatter.zone;
    }

    public static LocalDate toLocalDate(Instant instant) {
        return InstantFormatter.toLocalDateInZone(instant, InstantFormatter.getZone());
    }

    public static LocalDate toLocalDateInZone(Instant instant, ZoneId zone) {
        return instant.atZone(zone).toLocalDate();
    }

    public static LocalTime toLocalTime(Instant instant) {
        return InstantFormatter.toLocalTimeInZone(instant, InstantFormatter.zone);
    }

    public static LocalTime toLocalTimeInZone(Instant instant, ZoneId zone) {
        return LocalTime.from(instant.atZone(zone));
    }

    public static Instant parseInstant(String value) {
        // Accepts only the exact uuuu-MM-dd HH:mm:ss layout and reads it as UTC; any other text
        // throws DateTimeParseException.
        return Instant.from(InstantFormatter.dateTimeFormatter.parse(value));
    }

    public static Instant baseInstant() {
        return Instant.EPOCH;
    }

    public static void setFixedNow(Instant fixedNow) {
        InstantFormatter.fixedNow = fixedNow;
    }

    public static void setFixedOffset(Duration offset) {
        InstantFormatter.fixedOffset = offset;
    }

    public static void setZone(ZoneId zone) {
        InstantFormatter.zone = zone;
    }

    public static DateTimeFormatter timeFormatter() {
        // The twelve-hour pattern puts no space between the minutes and the am/pm marker, while
        // the seconds pattern below does.
        String string = InstantFormatter.is24Hour() ? "HH:mm" : "h:mma";
        return DateTimeFormatter.ofPattern(string);
    }

    public static DateTimeFormatter timeWithSecondsFormatter() {
        String string = InstantFormatter.is24Hour() ? "HH:mm:ss" : "h:mm:ss a";
        return DateTimeFormatter.ofPattern(string);
    }

    public static void setUse24Hour(boolean use24Hour) {
        InstantFormatter.use24Hour.set(use24Hour);
    }

    public static Instant toInstant(LocalDate date, LocalTime time) {
        // Resolves the local date-time in zone. In a daylight-saving gap or overlap,
        // ZonedDateTime's standard rules choose the instant.
        return LocalDateTime.of(date, time).atZone(InstantFormatter.getZone()).toInstant();
    }

    public static void useUtcZone() {
        InstantFormatter.setZone(InstantFormatter.UTC_ZONE);
    }
}
