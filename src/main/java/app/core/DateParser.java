/*
 * Parses a date string by trying up to three formats in turn, and turns the first success into a
 * ScheduleDate that keeps only the year, month and day. If every attempt fails, it returns null.
 * Each attempt catches any Throwable and wraps it with ResultUtils.createFailure. The next attempt
 * runs only while the date is still null.
 */
package app.core;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import kotlin.Result;

public final class DateParser {
    /**
     * Shared instance. parseDate keeps no state between calls.
     */
    public static final DateParser instance = new DateParser();

    public final ScheduleDate parseDate(String str) {
        Object patternValue;
        Object isoValue;
        Object patternResult;
        Object isoResult;
        Object localizedResult;
        try {
            Result.a companion = Result.b;
            // First attempt uses the pattern from DateFormats, with the device's default locale
            // applied to the formatter.
            localizedResult = Result.b(LocalDate.parse(str, DateTimeFormatter.ofPattern(DateFormats.INSTANCE.getDatePattern()).withLocale(Locale.getDefault())));
        } catch (Throwable th) {
            Result.a companion = Result.b;
            localizedResult = Result.b(ResultUtils.createFailure(th));
        }
        LocalDate isoDate = null;
        LocalDate date = (LocalDate) (Result.g(localizedResult) ? null : localizedResult);
        if (date == null) {
            try {
                // Second attempt uses the same pattern without an explicit locale.
                patternResult = Result.b(LocalDate.parse(str, DateTimeFormatter.ofPattern(DateFormats.INSTANCE.getDatePattern())));
            } catch (Throwable th2) {
                Result.a companion = Result.b;
                patternResult = Result.b(ResultUtils.createFailure(th2));
            }
            patternValue = patternResult;
            if (Result.g(patternValue)) {
                patternValue = null;
            }
            date = (LocalDate) patternValue;
            if (date == null) {
                try {
                    // Last attempt uses the ISO-8601 form yyyy-MM-dd.
                    isoResult = Result.b(LocalDate.parse(str));
                } catch (Throwable th3) {
                    Result.a companion = Result.b;
                    isoResult = Result.b(ResultUtils.createFailure(th3));
                }
                isoValue = isoResult;
                if (!Result.g(isoValue)) {
                    isoDate = (LocalDate) isoValue;
                }
                date = isoDate;
            }
        }
        if (date != null) {
            return ScheduleDate.Companion.of(date.getYear(), date.getMonthValue(), date.getDayOfMonth());
        }
        // Reached when all three attempts fail. A null input ends here too, because
        // LocalDate.parse throws on null text and the catches above absorb it.
        return null;
    }
}
