package app.core;

import java.util.Map;

public final class CsvImportResult {

    public final CsvDocument config;
    public final Map headers;
    public final Map params;

    public CsvImportResult(CsvDocument config, Map params, Map headers) {
        this.config = config;
        this.headers = headers;
        // Only params is copied (toMap); headers is stored exactly as passed in.
        this.params = kotlin.collections.MapsKt.toMap(params);
    }

    public final Map getHeaders() {
        return this.headers;
    }

    public final Map getParams() {
        return this.params;
    }
}
