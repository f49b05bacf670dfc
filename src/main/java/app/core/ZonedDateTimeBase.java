/*
 * Base for a zoned date-time: subclasses supply the local date-time fields, offset and zone, and
 * this class derives field access, queries, ordering and the instant from them. INSTANT_SECONDS
 * and OFFSET_SECONDS are answered here from toEpochSecond and the offset. Other ChronoFields go to
 * getDateTimeFields. compareTo and CHRONOLOGICAL_ORDER both start from toEpochSecond but break
 * ties differently.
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
import org.threeten.bp.temporal.UnsupportedTemporalTypeException;
import org.threeten.bp.temporal.ValueRange;

public abstract class ZonedDateTimeBase extends AbstractDateTime implements Comparable {
   public abstract ChronoDateTimeBase getDateTimeFields();

   public LocalTime getLocalTime() {
      return getDateTimeFields().getTime();
   }

   public org.threeten.bp.chrono.a getChronology() {
      return this.getDateTimeFields().getDate();
   }

   public abstract ZoneOffset getOffset();

   public abstract ZoneId getZone();

   public abstract ZonedDateTimeBase withZoneSameInstant(ZoneId zone);

   public abstract ZonedDateTimeBase withZoneSameLocal(ZoneId zone);

   @Override
   public ZonedDateTimeBase adjust(DateTimeAdjuster adjuster) {
      // The superclass result is passed through getChronology().w().p, so the method returns a
      // ZonedDateTimeBase; plus does the same.
      return this.getChronology().w().p(super.adjust(adjuster));
   }

   @Override
   public ZonedDateTimeBase plus(long i, DateTimeUnit unit) {
      return this.getChronology().w().p(super.plus(i, unit));
   }

   @Override
   public int get(TemporalFieldSpec field) {
      if (field instanceof ChronoField) {
         switch ((ChronoField)field) {
            case INSTANT_SECONDS:
               // The epoch second count can exceed the int range, so get rejects it while getLong
               // returns it.
               throw new UnsupportedTemporalTypeException("Field too large for an int: " + field);
            case OFFSET_SECONDS:
               return this.getOffset().D();
            default:
               return this.getDateTimeFields().get(field);
         }
      } else {
         return super.get(field);
      }
   }

   @Override
   public long getLong(TemporalFieldSpec field) {
      if (field instanceof ChronoField) {
         switch ((ChronoField)field) {
            case INSTANT_SECONDS:
               return this.toEpochSecond();
            case OFFSET_SECONDS:
               return this.getOffset().D();
            default:
               return this.getDateTimeFields().getLong(field);
         }
      } else {
         return field.getFrom(this);
      }
   }

   @Override
   public Object query(DateTimeQuery query) {
      if (query != DateTimeQueries.zoneId() && query != DateTimeQueries.zone()) {
         // Both zone queries yield getZone(). The chain then answers chronology, precision (always
         // NANOS), offset, the local date from the epoch day, and the local time, and passes any
         // other query to the superclass.
         return query == DateTimeQueries.chronology() ? this.getChronology().w() : (query == DateTimeQueries.precision() ? ChronoUnit.NANOS : (query == DateTimeQueries.offset() ? this.getOffset() : (query == DateTimeQueries.localDate() ? LocalDate.d0(this.getChronology().toEpochDay()) : (query == DateTimeQueries.localTime() ? this.getLocalTime() : super.query(query)))));
      } else {
         return this.getZone();
      }
   }

   @Override
   public ValueRange range(TemporalFieldSpec field) {
      // Instant and offset seconds take the field's own fixed range. Other ChronoFields ask
      // getDateTimeFields, and non-ChronoFields refine their range against this object.
      return field instanceof ChronoField ? (field != ChronoField.INSTANT_SECONDS && field != ChronoField.OFFSET_SECONDS ? this.getDateTimeFields().range(field) : field.range()) : field.rangeRefinedBy(this);
   }

   public long toEpochSecond() {
      long epochDay = this.getChronology().toEpochDay();
      // Example: epochDay 2, W() of 3600 and D() of 3600 give 172800 + 3600 - 3600 = 172800.
      long secs = epochDay * 86400L + this.getLocalTime().W();
      return secs - this.getOffset().D();
   }

   @Override
   public int compareTo(Object other) {
      return this.compareInstant((ZonedDateTimeBase) other);
   }

   public static Comparator CHRONOLOGICAL_ORDER = new Comparator() {
      public int compareDateTimes(ZonedDateTimeBase a, ZonedDateTimeBase b) {
         int cmp = MathUtils.compareLongs(a.toEpochSecond(), b.toEpochSecond());
         // Ties on the epoch second are broken only by V(), with no zone or chronology step,
         // unlike compareInstant.
         return cmp == 0 ? MathUtils.compareLongs(a.getLocalTime().V(), b.getLocalTime().V()) : cmp;
      }

      @Override
      public int compare(Object a, Object b) {
         return this.compareDateTimes((ZonedDateTimeBase)a, (ZonedDateTimeBase)b);
      }
   };

   public int compareInstant(ZonedDateTimeBase other) {
      int cmp = MathUtils.compareLongs(this.toEpochSecond(), other.toEpochSecond());
      // Each tie-break runs only when all earlier ones are 0: epoch second, then the difference of
      // l(), then compareLocal, then zone id strings, then the chronologies via w().a.
      if (cmp == 0 && (cmp = this.getLocalTime().l() - other.getLocalTime().l()) == 0 && (cmp = this.getDateTimeFields().compareLocal(other.getDateTimeFields())) == 0 && (cmp = this.getZone().getId().compareTo(other.getZone().getId())) == 0) {
         cmp = this.getChronology().w().a(other.getChronology().w());
      }

      return cmp;
   }

   public Instant toInstant() {
      return Instant.I(this.toEpochSecond(), this.getLocalTime().l());
   }
}
