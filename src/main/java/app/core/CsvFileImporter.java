/*
 * Reads a delimited text file behind a content Uri, works out which delimiter splits it, and
 * returns an import result. detectAndParse reads the bytes once, then calls tryDelimiter for
 * comma, tab, semicolon and pipe in turn. Each call reopens the Uri and parses it with parseCsv.
 * It either returns a candidate whose header fits the default config, or adds the parse to a
 * shared list when isValidTable accepts it. When no delimiter fits the config, the candidate with
 * the largest header row wins, and both outcomes of that fallback are logged to EventTracker.
 */
package app.core;

import android.content.ContentResolver;
import android.net.Uri;

import com.garnofen.drive.mpp.flow.main.csvimport.file.RawManifestCsvContent;
import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderConfig;
import com.garnofen.drive.mpp.util.log.Axe;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

import org.apache.commons.csv.CSVFormat;

public final class CsvFileImporter {

    /**
     * Inclusive lower bound on row count for isValidTable; a file of 4 rows is never kept as a
     * fallback candidate.
     */
    private static final int MIN_ROW_COUNT_FOR_TABLE = 5;

    /**
     * Inclusive upper bound on row count; 200 rows are still accepted, 201 reject the table.
     */
    private static final int MAX_ROW_COUNT_FOR_TABLE = 200;

    /**
     * Returns at the first delimiter whose parse matches defaultHeaderConfig, and logs nothing in
     * that case. Otherwise it falls back to the valid candidates that tryDelimiter collected, and
     * returns a failure carrying the raw bytes when none has a non-empty header row. The declared
     * IOException comes from readAllBytes; tryDelimiter turns its own failures into null.
     */
    public final ImportResult detectAndParse(
            ContentResolver contentResolver,

            Uri uri,

            String fileName,

            ManifestCsvHeaderConfig defaultHeaderConfig
    ) throws IOException {

        // Read up front so that a failed parse can still hand the bytes back to the caller, and so
        // each candidate carries them.
        byte[] rawContent = readAllBytes(contentResolver, uri);

        ArrayList validCandidates = new ArrayList();
        // The same list under its interface type; tryDelimiter appends to it and the selection
        // below reads it back.
        List list = validCandidates;

        // Delimiters are tried in order; a match with the default header config is returned at once
        ParseResult candidate = tryDelimiter(",", list, contentResolver, uri, fileName, rawContent, defaultHeaderConfig);
        if (candidate != null) return ImportResult.Companion.success(candidate);

        candidate = tryDelimiter("\t", list, contentResolver, uri, fileName, rawContent, defaultHeaderConfig);
        if (candidate != null) return ImportResult.Companion.success(candidate);

        candidate = tryDelimiter(";", list, contentResolver, uri, fileName, rawContent, defaultHeaderConfig);
        if (candidate != null) return ImportResult.Companion.success(candidate);

        candidate = tryDelimiter("|", list, contentResolver, uri, fileName, rawContent, defaultHeaderConfig);
        if (candidate != null) return ImportResult.Companion.success(candidate);

        // Otherwise pick the valid candidate with the largest header row (first one wins on ties)
        Iterator iterator = validCandidates.iterator();
        Object bestResult;
        if (!iterator.hasNext()) {
            bestResult = null;
        } else {
            bestResult = iterator.next();
            int bestSize = ((ParseResult) bestResult).getContent().getColumnIndexHeaderRow().size();
            while (iterator.hasNext()) {
                Object next = iterator.next();
                int size = ((ParseResult) next).getContent().getColumnIndexHeaderRow().size();
                if (bestSize < size) {
                    bestResult = next;
                    bestSize = size;
                }
            }
        }

        // An empty header row means no usable columns, so it counts as a failure just like having
        // no candidate at all; only the encoded path of the Uri is logged.
        if (bestResult == null || ((ParseResult) bestResult).getContent().getColumnIndexHeaderRow().isEmpty()) {
            Analytics analytics = Analytics.Companion.fromPairs(kotlin.TuplesKt.to("uri", uri.getEncodedPath()));
            EventTracker.INSTANCE.logUser("fileImport_parseFailed", analytics);
            return ImportResult.Companion.failure(rawContent);
        }

        Analytics analytics = Analytics.Companion.fromPairs(
                kotlin.TuplesKt.to("delimiter", ((ParseResult) bestResult).getContent().getColumnSeparator()),
                kotlin.TuplesKt.to("isDefaultAvailable", defaultHeaderConfig != null)
        );
        EventTracker.INSTANCE.logUser("fileImport_parsed", analytics);

        return ImportResult.Companion.success((ParseResult) bestResult);
    }

    /**
     * Reads the whole stream into memory and closes it whether or not reading fails, with
     * closeFinally attaching any close error to the original one. Any exception is logged at debug
     * level with its stack trace and the Uri, then rethrown unchanged.
     */
    public final byte[] readAllBytes(ContentResolver contentResolver, Uri uri) throws IOException {
        try {
            InputStream input = contentResolver.openInputStream(uri);
            byte[] bytes;
            try {
                bytes = kotlin.io.ByteStreamsKt.readBytes(input);
            } catch (Throwable t) {
                kotlin.io.CloseableKt.closeFinally(input, t);
                throw t;
            }
            kotlin.io.CloseableKt.closeFinally(input, null);
            return bytes;
        } catch (Exception e) {
            Axe axe = Axe.INSTANCE;
            axe.getLogger().d("ACFP-ParseFileDataError; error=" + axe.stackTraceOf(e) + ";  fu=" + uri + ";");
            throw e;
        }
    }

    /**
     * Parses the Uri content afresh with one delimiter. It returns the candidate only when
     * defaultHeaderConfig is non-null and headerMatches accepts it; otherwise it may add a valid
     * table to validCandidates and returns null. Any Exception, such as a stream that cannot be
     * opened or a parse error, also yields null, so detectAndParse simply moves on to the next
     * delimiter.
     */
    public final ParseResult tryDelimiter(String delimiter, List validCandidates, ContentResolver contentResolver,
                                          Uri uri, String fileName, byte[] rawContent, ManifestCsvHeaderConfig defaultHeaderConfig) {
        try {
            InputStream inputStream = contentResolver.openInputStream(uri);
            ParseResult matched;
            try {
                // An InputStreamReader built without a charset decodes with the platform default
                // charset.
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                try {
                    RawManifestCsvContent content = parseCsv(reader, delimiter);
                    ParseResult candidate = new ParseResult(
                            fileName, delimiter, content, rawContent
                    );

                    if (defaultHeaderConfig != null && headerMatches(content, defaultHeaderConfig)) {
                        matched = candidate;
                    } else {
                        // A header mismatch still leaves the parse usable as a fallback, provided
                        // its shape passes isValidTable.
                        if (isValidTable(candidate)) {
                            validCandidates.add(candidate);
                        }

                        Unit unit = Unit.INSTANCE;
                        matched = null;
                    }
                } catch (Throwable t) {
                    kotlin.io.CloseableKt.closeFinally(reader, t);
                    throw t;
                }
                kotlin.io.CloseableKt.closeFinally(reader, null);
            } catch (Throwable t) {
                kotlin.io.CloseableKt.closeFinally(inputStream, t);
                throw t;
            }
            kotlin.io.CloseableKt.closeFinally(inputStream, null);
            return matched;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Parses every record with commons-csv and trims spaces around values. No header is configured
     * or skipped, so the first line stays an ordinary row. Rows come back in record-number order,
     * each as a list of strings with empty cells as null.
     */
    public final RawManifestCsvContent parseCsv(Reader reader, String delimiter) throws IOException {
        Iterable records = kotlin.collections.CollectionsKt.sortedWith(
                kotlin.collections.CollectionsKt.filterNotNull(
                        CSVFormat.Builder.create(CSVFormat.DEFAULT)
                                .setDelimiter(delimiter)
                                .setSkipHeaderRecord(false)
                                .setIgnoreHeaderCase(true)
                                .setIgnoreSurroundingSpaces(true)
                                .setNullString("")
                                .build()
                                .parse(reader)
                                .getRecords()
                ),
                new RecordComparator()
        );
        Iterable records2 = records;
        // Presized to the record count; 10 is only the fallback capacity that is used when the
        // iterable has no known size.
        Collection destination = new ArrayList(
                kotlin.collections.CollectionsKt.collectionSizeOrDefault(records2, 10)
        );
        Iterator iterator = records2.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            Iterable fields = (Iterable) element;
            Collection destination2 = new ArrayList(
                    kotlin.collections.CollectionsKt.collectionSizeOrDefault(fields, 10)
            );
            Iterator iterator2 = fields.iterator();
            while (iterator2.hasNext()) {
                Object element2 = iterator2.next();
                String value = (String) element2;
                // Empty cells are stored as null
                destination2.add(
                        (value != null && value.length() > 0) ? value : null
                );
            }
            destination.add((List) destination2);
        }
        return new RawManifestCsvContent((List) destination, delimiter);
    }

    /**
     * Accepts a candidate only when it has 5 to 200 rows and every row has exactly as many fields
     * as the first, which rejects a delimiter that splits lines unevenly. Example: six rows where
     * one has 5 fields and the rest have 4 fail. The row-count check runs first, so the first row
     * always exists.
     */
    public final boolean isValidTable(ParseResult candidate) {
        if (candidate.getContent().getRows().size() < MIN_ROW_COUNT_FOR_TABLE
                || candidate.getContent().getRows().size() > MAX_ROW_COUNT_FOR_TABLE) {
            return false;
        }
        // Every row must have as many fields as the first one
        int columnCount = ((List) candidate.getContent().getRows().get(0)).size();
        Iterator iterator = candidate.getContent().getRows().iterator();
        while (iterator.hasNext()) {
            if (((List) iterator.next()).size() != columnCount) {
                return false;
            }
        }
        return true;
    }

    /**
     * Decides whether the parse fits the default config, in one of two modes chosen by
     * isNamedHeaders.
     */
    public final boolean headerMatches(RawManifestCsvContent content, ManifestCsvHeaderConfig defaultHeaderConfig) {
        if (defaultHeaderConfig.isNamedHeaders()) {
            Set requiredNames = defaultHeaderConfig.getColumnNames();
            Set availableNames = kotlin.collections.CollectionsKt.toSet(content.getCustomHeaderNamesRow());
            // An empty required set never matches. Fewer distinct available names than required
            // names cannot contain them all, so the check ends early.
            if (requiredNames.isEmpty() || availableNames.size() < requiredNames.size()) {
                return false;
            }
            return availableNames.containsAll(requiredNames);
        } else {
            // Only the first index the config yields is used.
            Integer maxCustomIndex = (Integer) kotlin.collections.CollectionsKt.firstOrNull(defaultHeaderConfig.getAllColumnIndexes());
            // When that index is absent or below 3, index mode never matches. Example: a first
            // index of 5 matches only a header row of exactly 5 fields, while 2 never matches.
            boolean hasEnoughColumns = maxCustomIndex != null && maxCustomIndex >= 3;
            if (hasEnoughColumns) {
                int fieldCount = content.getColumnIndexHeaderRow().size();
                return (maxCustomIndex == fieldCount);
            } else {
                return false;
            }
        }
    }
}
