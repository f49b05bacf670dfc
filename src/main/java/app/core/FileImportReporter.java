/*
 * Gathers the state of one CSV manifest import through setters: the raw rows, the header
 * configuration, the geocode results and the row-to-stop map. It then logs everything as a single
 * "fileImport_report" analytics event built from a flat key/value map. start sends at most once
 * per instance and logs any exception instead of rethrowing it. Setters can run in any order
 * before start, and any part still null at send time is left out of the report. addGeocodeStats
 * adds totals, averages and per-provider counts of successes, no-matches, timeouts and API errors
 * across geocode attempts.
 */
package app.core;

import app.core.Stop;
import com.garnofen.drive.mpp.flow.main.csvimport.file.RawManifestCsvContent;
import com.garnofen.drive.mpp.flow.main.csvimport.geocode.GeocodeRowResult;
import com.garnofen.drive.mpp.flow.main.csvimport.header.FileHeader;
import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderConfig;
import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderProperty;
import com.garnofen.drive.mpp.location.places.GeocodeProvider;
import com.garnofen.drive.mpp.util.log.Axe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.collections.CollectionsKt;

/**
 * 文件导入报告器 - 收集数据与统计指标，汇总并生成 Report Log
 */
public final class FileImportReporter {

    /**
     * Guards field c, which is 0 until start has run once and 1 afterwards.
     */
    public static final AtomicIntegerFieldUpdater STARTED_UPDATER =
            AtomicIntegerFieldUpdater.newUpdater(FileImportReporter.class, "c");
    /**
     * Writes field d, which holds the listener passed to setListener.
     */
    public static final AtomicReferenceFieldUpdater LISTENER_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(FileImportReporter.class, Object.class, "d");
    /**
     * Writes field e, which holds the ManifestCsvHeaderConfig read by sendReport.
     */
    public static final AtomicReferenceFieldUpdater HEADER_CONFIG_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(FileImportReporter.class, Object.class, "e");
    /**
     * Writes field f, which is 1 while default header mapping applies and 0 once a header config
     * is set.
     */
    public static final AtomicIntegerFieldUpdater DEFAULT_HEADER_UPDATER =
            AtomicIntegerFieldUpdater.newUpdater(FileImportReporter.class, "f");

    public final RawManifestCsvContent rawContent;
    public final String fileUploadId;

    // Fields c, d, e and f are accessed by name through the updaters above.
    public volatile Object d;
    public volatile int c;
    public volatile Object e;
    public volatile int f;
    /**
     * Holds a CsvImportResult, and nonImportedRows below holds a Map of CsvRow to Stop. sendReport
     * casts both back and skips them while they are null.
     */
    public volatile Object geocodeResult;
    public volatile Object nonImportedRows;

    public FileImportReporter(String fileUploadId, RawManifestCsvContent rawContent) {
        this.fileUploadId = fileUploadId;
        this.rawContent = rawContent;
        c = 0;
        d = null;
        e = null;
        // The header mapping counts as default until setHeaderConfig clears this flag.
        f = 1;
        geocodeResult = null;
        nonImportedRows = null;
    }

    public final void start() {
        // getAndSet returns the previous value, so only the first caller, even among concurrent
        // callers, sees 0 and sends. The flag stays 1 even if sending throws, so a failed report
        // is never retried.
        if (STARTED_UPDATER.getAndSet(this, 1) == 0) {
            try {
                sendReport();
            } catch (Exception e) {
                Axe.INSTANCE.logError("FIPRB-pub", e);
            }
        }
    }

    public final void setListener(CsvDocument provider) {
        // lazySet is an ordered store without a full fence, so other threads may see the new value
        // slightly later.
        LISTENER_UPDATER.lazySet(this, provider);
    }

    public final void setHeaderConfig(ManifestCsvHeaderConfig config) {
        // The default flag is cleared before the config is stored. A reader that sees the config
        // therefore also sees the flag as 0.
        DEFAULT_HEADER_UPDATER.lazySet(this, 0);
        HEADER_CONFIG_UPDATER.lazySet(this, config);
    }

    public final void setGeocodeResult(CsvImportResult csvResult) {
        geocodeResult = csvResult;
    }

    public final void setNonImportedRows(Map<CsvRow, Stop> rows) {
        nonImportedRows = rows;
    }
    /**
     * 收集数据并发送 File import report（埋点/日志）
     */
    public final void sendReport() {
        // LinkedHashMap keeps insertion order, so the event lists keys in the order they are added
        // below.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("schemaVersion", "1.0.0");
        params.put("fileUploadId", fileUploadId);
        List<?> rawRows = rawContent.getRows();
        params.put("rowCount", rawRows.size());
        List<?> firstRow = (List<?>) CollectionsKt.firstOrNull(rawRows);
        // The column count comes from the first row only, and is -1 when the file has no rows.
        params.put("columnCount", firstRow != null ? firstRow.size() : -1);

        Object defaultMapping = this.f;
        // The boxed flag is compared with 0. For example, f = 1 (no config set) gives true, and f
        // = 0 after setHeaderConfig gives false.
        params.put("isDefaultHeaderMapping", !kotlin.jvm.internal.Intrinsics.areEqual(defaultMapping, 0));

        ManifestCsvHeaderConfig headerConfig = (ManifestCsvHeaderConfig) this.e;
        // Without a header config, both header keys are left out of the report.
        if (headerConfig != null) {
            params.put("isFirstLineNamedHeaders", headerConfig.isNamedHeaders());

            Map<FileHeader, ManifestCsvHeaderProperty> headerMap = headerConfig.getHeaderToPropertyMap();
            Collection<String> mappedList = new ArrayList<>(headerMap.size());

            for (Map.Entry<FileHeader, ManifestCsvHeaderProperty> entry : headerMap.entrySet()) {
                String key = entry.getKey().getDisplayName();
                String val = entry.getValue().getLogCode();
                // Each mapping becomes "<displayName:logCode>", and the entries are later joined
                // with commas.
                String logEntry = "<" + key + ":" + val + ">";
                mappedList.add(logEntry);
            }

            // A limit of -1 means no truncation, so the "..." marker is never added here.
            params.put("headerMapping", CollectionsKt.joinToString(mappedList, ",", "", "", -1, "...", null));
        }

        CsvImportResult csvResult = (CsvImportResult) this.geocodeResult;
        if (csvResult != null) {
            // The same result map is scanned three times: once for successes, and twice for the
            // no-match and invalid-row result classes, matched by instanceof.
            Map<?, ? extends GeocodeRowResult> geoResults = csvResult.getParams();
            int successCount = geoResults.isEmpty() ? 0 : (int) geoResults.values().stream()
                    .filter(r -> r.getSuccess()).count();
            params.put("geocodeSuccessCount", successCount);

            Map<?, ? extends GeocodeRowResult> noMatchResults = csvResult.getParams();
            int noMatchCount = noMatchResults.isEmpty() ? 0 : (int) noMatchResults.values().stream()
                    .filter(r -> r instanceof GeocodeRowResult.NoMatchCsvRowGeocodeResult).count();
            params.put("geocodeNoMatchCount", noMatchCount);

            Map<?, ? extends GeocodeRowResult> invalidResults = csvResult.getParams();
            int invalidCount = invalidResults.isEmpty() ? 0 : (int) invalidResults.values().stream()
                    .filter(r -> r instanceof GeocodeRowResult.InvalidRowCsvRowGeocoderResult).count();
            params.put("geocodeInvalidRowCount", invalidCount);

            // The per-row process reports feed the attempt-level statistics.
            Map<?, ? extends RowGeocodeProcessReport> geocodeHeaders = csvResult.getHeaders();
            addGeocodeStats(params, geocodeHeaders);
        }

        Map<CsvRow, Stop> nonImportedRows = (Map<CsvRow, Stop>) this.nonImportedRows;
        if (nonImportedRows != null) {
            // Counts entries whose Stop is null; an empty map gives 0.
            int notImportedCount = nonImportedRows.isEmpty() ? 0 : (int) nonImportedRows.values().stream()
                    .filter(v -> v == null).count();
            params.put("nonImportedRowCount", notImportedCount);

            Collection<Map.Entry<CsvRow, Stop>> entries = CollectionsKt.toList(nonImportedRows.entrySet());
            // Entries are split, in map iteration order, into pages of 5, and each page gets its
            // own key.
            Collection<List<Map.Entry<CsvRow, Stop>>> pages = CollectionsKt.chunked(entries, 5);

            int pageIndex = 0;
            for (Collection<Map.Entry<CsvRow, Stop>> page : pages) {
                int i = pageIndex++;
                // The index turns negative only after int overflow, which this guard turns into an
                // exception.
                if (i < 0) CollectionsKt.throwIndexOverflow();

                // Page 0 gives "importedRowStops_0-4" and page 2 gives "importedRowStops_10-14".
                // The range always spans 5 slots, even when the last page is shorter.
                String key = "importedRowStops_" + (i * 5) + "-" + ((i * 5) + 5 - 1);
                Collection<String> pageList = new ArrayList<>();

                for (Map.Entry<CsvRow, Stop> entry : page) {
                    Stop stop = entry.getValue();
                    String stopName = stop != null ? stop.getDisplayName() : null;
                    String logEntry = stopName != null ? "<" + entry.getKey().getLabel() + ":" + stopName + ">" : null;
                    // Entries with a null stop or a null display name are skipped, so a page value
                    // can be an empty string.
                    if (logEntry != null) pageList.add(logEntry);
                }

                params.put(key, CollectionsKt.joinToString(pageList, ",", "", "", -1, "...", null));
            }
        }

        Analytics analytics = Analytics.FACTORY.fromMap(params);
        EventTracker.INSTANCE.logAuto("fileImport_report", analytics);
    }

    /**
     * 添加 geocode 统计信息
     */
    public final void addGeocodeStats(
            Map<String, Object> params,
            Map<?, ? extends RowGeocodeProcessReport> headers) {

        // There is one report per row, and the row count is the denominator for every average and
        // percentage below.
        Collection<? extends RowGeocodeProcessReport> values = headers.values();
        int total = values.size();

        int totalAttempts = 0;
        for (Object o : values) {
            RowGeocodeProcessReport provider = (RowGeocodeProcessReport) o;
            totalAttempts += provider.getGeocodeAttemptResults().size();
        }

        params.put("geo_totalAttemptCount", String.valueOf(totalAttempts));
        // Example: 3 rows with 7 attempts give "2.3333333333333335". With no rows, 0.0 / 0 is NaN
        // and is logged as "NaN".
        double avgPerRow = (double) totalAttempts / total;
        params.put("geo_avgAttemptPerRow", String.valueOf(avgPerRow));

        int successCount = 0;
        if (!(values instanceof Collection) || !values.isEmpty()) {
            for (Object o : values) {
                RowGeocodeProcessReport provider = (RowGeocodeProcessReport) o;
                boolean anySuccess = false;

                for (RowGeocoderAttemptResult result : provider.getGeocodeAttemptResults()) {
                    if (result.getMatchCount() > 0) {
                        anySuccess = true;
                        break;
                    }
                }

                // A row counts once if any of its attempts has at least one match, whatever
                // provider produced it.
                if (anySuccess && ++successCount < 0) CollectionsKt.throwCountOverflow();
            }
        }

        params.put("geo_suc_total", String.valueOf(successCount));
        params.put("geo_per_total", PercentFormat.INSTANCE.format(successCount, total));

        // Per-provider success counts tally attempts, not rows. A row with successful attempts
        // from two providers adds to both, so the provider counts can sum to more than
        // geo_suc_total.
        int nativeSuccess = 0;
        for (Object o : headers.values()) {
            RowGeocodeProcessReport provider = (RowGeocodeProcessReport) o;
            int nativeCount = 0;

            for (RowGeocoderAttemptResult result : provider.getGeocodeAttemptResults()) {
                // Providers are compared by reference against the values GeocodeProvider exposes.
                if (result.getMatchCount() > 0 && result.getGeocoderType() == GeocodeProvider.Companion.androidGeocoder()
                        && ++nativeCount < 0) CollectionsKt.throwCountOverflow();
            }

            nativeSuccess += nativeCount;
        }
        params.put("geo_suc_nat", String.valueOf(nativeSuccess));
        params.put("geo_per_nat", PercentFormat.INSTANCE.format(nativeSuccess, total));

        int awsSuccess = 0;
        for (Object o : headers.values()) {
            RowGeocodeProcessReport provider = (RowGeocodeProcessReport) o;
            int awsCount = 0;

            for (RowGeocoderAttemptResult result : provider.getGeocodeAttemptResults()) {
                if (result.getMatchCount() > 0 && result.getGeocoderType() == GeocodeProvider.AWS
                        && ++awsCount < 0) CollectionsKt.throwCountOverflow();
            }

            awsSuccess += awsCount;
        }
        params.put("geo_suc_aws", String.valueOf(awsSuccess));
        params.put("geo_per_aws", PercentFormat.INSTANCE.format(awsSuccess, total));

        int gweSuccess = 0;
        for (Object o : headers.values()) {
            RowGeocodeProcessReport provider = (RowGeocodeProcessReport) o;
            int gweCount = 0;

            for (RowGeocoderAttemptResult result : provider.getGeocodeAttemptResults()) {
                if (result.getMatchCount() > 0 && result.getGeocoderType() == GeocodeProvider.Companion.googleGeocoder()
                        && ++gweCount < 0) CollectionsKt.throwCountOverflow();
            }

            gweSuccess += gweCount;
        }
        params.put("geo_suc_gwe", String.valueOf(gweSuccess));
        params.put("geo_per_gwe", PercentFormat.INSTANCE.format(gweSuccess, total));

        int gplSuccess = 0;
        for (Object o : headers.values()) {
            RowGeocodeProcessReport provider = (RowGeocodeProcessReport) o;
            int gplCount = 0;

            for (RowGeocoderAttemptResult result : provider.getGeocodeAttemptResults()) {
                if (result.getMatchCount() > 0 && result.getGeocoderType() == GeocodeProvider.Companion.googlePlaces()
                        && ++gplCount < 0) CollectionsKt.throwCountOverflow();
            }

            gplSuccess += gplCount;
        }
        params.put("geo_suc_gpl", String.valueOf(gplSuccess));
        params.put("geo_per_gpl", PercentFormat.INSTANCE.format(gplSuccess, total));

        // A no-match is a non-error attempt that returned zero matches.
        int nativeNoMatch = 0;
        for (Object o : headers.values()) {
            RowGeocodeProcessReport provider = (RowGeocodeProcessReport) o;
            int count = 0;
            for (RowGeocoderAttemptResult result : provider.getGeocodeAttemptResults()) {
                if (!result.isErrorResult() && result.getMatchCount() == 0 &&
                        result.getGeocoderType() == GeocodeProvider.Companion.androidGeocoder() && ++count < 0) CollectionsKt.throwCountOverflow();
            }
            nativeNoMatch += count;
        }
        params.put("geo_noMatch_nat", String.valueOf(nativeNoMatch));

        int awsNoMatch = 0;
        for (Object o : headers.values()) {
            RowGeocodeProcessReport provider = (RowGeocodeProcessReport) o;
            int count = 0;
            for (RowGeocoderAttemptResult result : provider.getGeocodeAttemptResults()) {
                if (!result.isErrorResult() && result.getMatchCount() == 0 &&
                        result.getGeocoderType() == GeocodeProvider.AWS && ++count < 0) CollectionsKt.throwCountOverflow();
            }
            awsNoMatch += count;
        }
        params.put("geo_noMatch_aws", String.valueOf(awsNoMatch));

        int gweNoMatch = 0;
        for (Object o : headers.values()) {
            RowGeocodeProcessReport provider = (RowGeocodeProcessReport) o;
            int count = 0;
            for (RowGeocoderAttemptResult result : provider.getGeocodeAttemptResults()) {
                if (!result.isErrorResult() && result.getMatchCount() == 0 &&
                        result.getGeocoderType() == GeocodeProvider.Companion.googleGeocoder() && ++count < 0) CollectionsKt.throwCountOverflow();
            }
            gweNoMatch += count;
        }
        params.put("geo_noMatch_gwe", String.valueOf(gweNoMatch));

        int gplNoMatch = 0;
        for (Object o : headers.values()) {
            RowGeocodeProcessReport provider = (RowGeocodeProcessReport) o;
            int count = 0;
            for (RowGeocoderAttemptResult result : provider.getGeocodeAttemptResults()) {
                if (!result.isErrorResult() && result.getMatchCount() == 0 &&
                        result.getGeocoderType() == GeocodeProvider.Companion.googlePlaces() && ++count < 0) CollectionsKt.throwCountOverflow();
            }
            gplNoMatch += count;
        }
        params.put("geo_noMatch_gpl", String.valueOf(gplNoMatch));

        // Timeouts are counted for every provider, whether or not the attempt is also flagged as
        // an error.
        int totalTimeout = 0;
        for (Object o : headers.values()) {
            RowGeocodeProcessReport provider = (RowGeocodeProcessReport) o;
            int count = 0;
            for (RowGeocoderAttemptResult result : provider.getGeocodeAttemptResults()) {
                if (result.isTimeoutResult() && ++count < 0) CollectionsKt.throwCountOverflow();
            }
            totalTimeout += count;
        }
        params.put("geo_timeout_total", String.valueOf(totalTimeout));

        int nativeTimeout = 0;
        for (Object o : headers.values()) {
            RowGeocodeProcessReport provider = (RowGeocodeProcessReport) o;
            int count = 0;
            for (RowGeocoderAttemptResult result : provider.getGeocodeAttemptResults()) {
                if (result.isTimeoutResult() && result.getGeocoderType() == GeocodeProvider.Companion.androidGeocoder() && ++count < 0) CollectionsKt.throwCountOverflow();
            }
            nativeTimeout += count;
        }
        params.put("geo_timeout_native", String.valueOf(nativeTimeout));

        int awsTimeout = 0;
        for (Object o : headers.values()) {
            RowGeocodeProcessReport provider = (RowGeocodeProcessReport) o;
            int count = 0;
            for (RowGeocoderAttemptResult result : provider.getGeocodeAttemptResults()) {
                if (result.isTimeoutResult() && result.getGeocoderType() == GeocodeProvider.AWS && ++count < 0) CollectionsKt.throwCountOverflow();
            }
            awsTimeout += count;
        }
        params.put("geo_timeout_aws", String.valueOf(awsTimeout));

        int gweTimeout = 0;
        for (Object o : headers.values()) {
            RowGeocodeProcessReport provider = (RowGeocodeProcessReport) o;
            int count = 0;
            for (RowGeocoderAttemptResult result : provider.getGeocodeAttemptResults()) {
                if (result.isTimeoutResult() && result.getGeocoderType() == GeocodeProvider.Companion.googleGeocoder() && ++count < 0) CollectionsKt.throwCountOverflow();
            }
            gweTimeout += count;
        }
        params.put("geo_timeout_gwe", String.valueOf(gweTimeout));

        int gplTimeout = 0;
        for (Object o : headers.values()) {
            RowGeocodeProcessReport provider = (RowGeocodeProcessReport) o;
            int count = 0;
            for (RowGeocoderAttemptResult result : provider.getGeocodeAttemptResults()) {
                if (result.isTimeoutResult() && result.getGeocoderType() == GeocodeProvider.Companion.googlePlaces() && ++count < 0) CollectionsKt.throwCountOverflow();
            }
            gplTimeout += count;
        }
        params.put("geo_timeout_gpl", String.valueOf(gplTimeout));

        // API errors exclude timeouts, so an attempt flagged as both is counted only under the
        // timeout keys.
        int totalError = 0;
        for (Object o : headers.values()) {
            RowGeocodeProcessReport provider = (RowGeocodeProcessReport) o;
            int count = 0;
            for (RowGeocoderAttemptResult result : provider.getGeocodeAttemptResults()) {
                if (result.isErrorResult() && !result.isTimeoutResult() && ++count < 0) CollectionsKt.throwCountOverflow();
            }
            totalError += count;
        }
        params.put("geo_apiError_total", String.valueOf(totalError));

        int nativeError = 0;
        for (Object o : headers.values()) {
            RowGeocodeProcessReport provider = (RowGeocodeProcessReport) o;
            int count = 0;
            for (RowGeocoderAttemptResult result : provider.getGeocodeAttemptResults()) {
                if (result.isErrorResult() && !result.isTimeoutResult() &&
                        result.getGeocoderType() == GeocodeProvider.Companion.androidGeocoder() && ++count < 0) CollectionsKt.throwCountOverflow();
            }
            nativeError += count;
        }
        params.put("geo_apiError_nat", String.valueOf(nativeError));

        int awsError = 0;
        for (Object o : headers.values()) {
            RowGeocodeProcessReport provider = (RowGeocodeProcessReport) o;
            int count = 0;
            for (RowGeocoderAttemptResult result : provider.getGeocodeAttemptResults()) {
                if (result.isErrorResult() && !result.isTimeoutResult() &&
                        result.getGeocoderType() == GeocodeProvider.AWS && ++count < 0) CollectionsKt.throwCountOverflow();
            }
            awsError += count;
        }
        params.put("geo_apiError_aws", String.valueOf(awsError));

        int gweError = 0;
        for (Object o : headers.values()) {
            RowGeocodeProcessReport provider = (RowGeocodeProcessReport) o;
            int count = 0;
            for (RowGeocoderAttemptResult result : provider.getGeocodeAttemptResults()) {
                if (result.isErrorResult() && !result.isTimeoutResult() &&
                        result.getGeocoderType() == GeocodeProvider.Companion.googleGeocoder() && ++count < 0) CollectionsKt.throwCountOverflow();
            }
            gweError += count;
        }
        params.put("geo_apiError_gwe", String.valueOf(gweError));

        int gplError = 0;
        for (Object o : headers.values()) {
            RowGeocodeProcessReport provider = (RowGeocodeProcessReport) o;
            int count = 0;
            for (RowGeocoderAttemptResult result : provider.getGeocodeAttemptResults()) {
                if (result.isErrorResult() && !result.isTimeoutResult() &&
                        result.getGeocoderType() == GeocodeProvider.Companion.googlePlaces() && ++count < 0) CollectionsKt.throwCountOverflow();
            }
            gplError += count;
        }
        params.put("geo_apiError_gpl", String.valueOf(gplError));
    }

    public final void onEvent(Object event) {}
}
