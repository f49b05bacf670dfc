/*
 * Orders CSV records by ascending record number, so parseCsv returns rows in the order commons-csv
 * read them.
 */
package app.core;

import java.util.Comparator;

import org.apache.commons.csv.CSVRecord;

public final class RecordComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((CSVRecord) a).getRecordNumber(), ((CSVRecord) b).getRecordNumber());
    }
}
